package com.miretor.dc.mvp.presenter.activity.order;

import com.miretor.dc.bean.order.OrderIntroduceBean;
import com.miretor.dc.mvp.model.order.OrderModel;
import com.miretor.dc.ui.activity.order.inter.IOrderDetailsView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * 订单详情页面
 */
public class OrderDetailsPresenter extends BasePresenter<IOrderDetailsView> {
    //订单model 层
    private final OrderModel mModel;

    public OrderDetailsPresenter() {
        mModel = ObjectFactory.create(OrderModel.class);
    }


    /**
     * Requests one order's details. The order number is sent under the key "order_no".
     */
    public void getOrderDetails(String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        //订单编号
        map.put("order_no", orderNo);
        // The view is captured when the request starts, so the callbacks act on that instance even
        // if another view is attached later, and only while a view is still attached.
        final IOrderDetailsView view = getView();
        mModel.getOrderDetails(map, new BaseObserver<OrderIntroduceBean>() {
            @Override
            public void onSuccess(OrderIntroduceBean data, String message) {
                // If no view is attached when the response arrives, the result is dropped.
                if(getView() == null){
                    return;
                }
                //更新订单详情
                view.updateOrderDetails(data);
            }

            @Override
            public void onFailed(OrderIntroduceBean data, String message) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if(getView() == null){
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }
}
