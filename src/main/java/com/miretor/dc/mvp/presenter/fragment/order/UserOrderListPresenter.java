/*
 * Loads pages of the user's orders filtered by status, and fetches the data needed to confirm a
 * loan for one order, using two models held for the life of the presenter. Each request builds a
 * sorted string map, captures the current view and reacts only while a view is attached. The
 * list's failure paths call pushFail before the toast, which the loan request's failure paths do
 * not.
 */
package com.miretor.dc.mvp.presenter.fragment.order;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.order.OrderListBean;
import com.miretor.dc.mvp.model.operation.OperationModel;
import com.miretor.dc.mvp.model.order.OrderModel;
import com.miretor.dc.ui.fragment.order.inter.IUserOrderListFrView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class UserOrderListPresenter extends BasePresenter<IUserOrderListFrView> {

    private final OrderModel mOrderModel = ObjectFactory.create(OrderModel.class);
    private final OperationModel mOperationModel = ObjectFactory.create(OperationModel.class);

    /**
     * page and status are sent as decimal strings, and the page size depends only on whether this
     * is the first page.
     */
    public void getOrderList(int page, int status) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(page));
        // The first page asks for 10 rows and every later page for 5, so page 1 yields limit "10"
        // and page 3 yields limit "5".
        if (page == 1) {
            map.put("limit", "10");
        } else {
            map.put("limit", "5");
        }
        map.put("status", String.valueOf(status));
        // Captured before the request, so the reply goes to the view that asked for this page, and
        // only while a view is attached.
        final IUserOrderListFrView view = getView();
        mOrderModel.getOrderList(map, new BaseObserver<OrderListBean>() {
            @Override
            public void onSuccess(OrderListBean listBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.updateOrderListSuccess(listBean);
            }

            @Override
            public void onFailed(OrderListBean listBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void getConfirmLoanH5(String channelCode, String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("channel_code", channelCode);
        map.put("order_no", orderNo);
        // Captured at send time like the list request, and on success the whole status bean goes
        // to the view untouched.
        final IUserOrderListFrView view = getView();
        mOperationModel.getConfirmLoanH5(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.getConfirmLoanH5Success(statusAndMessageBean);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
