/*
 * Loads repayment details for an order, confirms a repayment with a chosen card, and requests the
 * getRepaymentConfirmH5 result, sending each outcome to the attached IRepaymentView. Each method
 * fills a TreeMap keyed by channel_code and order_no (plus card_no for confirmation) and hands an
 * anonymous BaseObserver to OperationModel. The observer separates success, server-reported
 * failure and network failure. The methods share only the model created in the constructor and
 * have no call order enforced here.
 */
package com.miretor.dc.mvp.presenter.activity.operation;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.miretor.dc.mvp.model.operation.OperationModel;
import com.miretor.dc.ui.activity.operation.draw.inter.IRepaymentView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class RepaymentPresenter extends BasePresenter<IRepaymentView> {

    /**
     * Obtained once from ObjectFactory and used by all three requests.
     */
    private final OperationModel mModel;

    public RepaymentPresenter() {
        this.mModel = ObjectFactory.create(OperationModel.class);
    }

    public void getRepaymentInfo(String channelCode, String orderNo) {
        // The TreeMap iterates channel_code before order_no by natural String order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // This is read before the request, so the callbacks act on the view that was attached when
        // the call was made, and only while a view is still attached.
        final IRepaymentView view = getView();
        this.mModel.getRepaymentInfo(params, new BaseObserver<RepaymentBean>() {
            @Override
            public void onSuccess(RepaymentBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateRepaymentInfo(data);
            }

            @Override
            public void onFailed(RepaymentBean data, String message) {
                if (getView() == null) return;
                // Failures dismiss loading and show a toast; success only passes the bean to
                // updateRepaymentInfo.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void repaymentConfirm(String channelCode, String orderNo, String cardNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // With card_no added, the keys iterate as card_no, channel_code, order_no, because
        // "card_no" sorts before "channel_code" at the second letter.
        params.put("card_no", cardNo);
        final IRepaymentView view = getView();
        this.mModel.repaymentConfirm(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.repaymentConfirmSuccess();
                // A successful confirmation passes no data to the view; the user sees the server's
                // message as a toast.
                view.showToast(message);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * The parameters come as orderNo then channelCode, the reverse of the other two methods here.
     * Values are put by parameter, so a caller that swaps the arguments sends the order number as
     * channel_code.
     */
    public void getRepaymentConfirmH5(String orderNo, String channelCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        final IRepaymentView view = getView();
        this.mModel.getRepaymentConfirmH5(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.getRepaymentConfirmH5Success(data);
            }

            @Override
            public void onFailed(StatusAndMessageBean data, String message) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo error) {
                if (getView() == null) return;
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
