/*
 * Fetches the order list and a single order's details by passing the caller's map and a typed
 * observer to NetWorkManager under the index/Order paths. Neither method returns a value.
 */
package com.miretor.dc.mvp.model.order;

import com.miretor.dc.bean.order.OrderIntroduceBean;
import com.miretor.dc.bean.order.OrderListBean;
import com.miretor.dc.mvp.model.order.inter.IOrderModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.Map;

public class OrderModel implements IOrderModel {
    private final NetWorkManager mNetWorkManager;

    public OrderModel() {
        mNetWorkManager = NetWorkManager.getInstance();
    }

    @Override
    public void getOrderList(Map<String, String> map, BaseObserver<OrderListBean> observer) {
        mNetWorkManager.getDataBySpider("index/Order/orderList", map, observer);
    }

    @Override
    public void getOrderDetails(Map<String, String> map, BaseObserver<OrderIntroduceBean> observer) {
        // This follows the same map-in, observer-out pattern as getOrderList; only the path and
        // the OrderIntroduceBean result type differ.
        mNetWorkManager.getDataBySpider("index/Order/orderDetail", map, observer);
    }
}
