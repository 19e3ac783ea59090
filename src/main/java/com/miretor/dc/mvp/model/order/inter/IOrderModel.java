package com.miretor.dc.mvp.model.order.inter;

import com.miretor.dc.bean.order.OrderIntroduceBean;
import com.miretor.dc.bean.order.OrderListBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.Map;

/**
 * Order queries; the map carries the request parameters and the observer receives the result.
 */
public interface IOrderModel {
    /**
     * 获取订单列表
     *
     * @param map map
     * @param observer observer
     */
    void getOrderList(Map<String, String> map, BaseObserver<OrderListBean> observer);

    /**
     * 获取订单详情
     *
     * @param map map
     * @param observer observer
     */
    void getOrderDetails(Map<String, String> map, BaseObserver<OrderIntroduceBean> observer);
}
