/*
 * Loads loan confirmation details for an order and then submits the loan confirmation with a
 * chosen card, reporting both to the attached IWithdrawView. Each method builds a TreeMap of
 * request fields, captures the current view and passes an anonymous BaseObserver to
 * OperationModel. Its callbacks act only while a view is still attached. The two calls share only
 * the model created in the constructor.
 */
package com.miretor.dc.mvp.presenter.activity.operation;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.ConfirmLoanInfo;
import com.miretor.dc.mvp.model.operation.OperationModel;
import com.miretor.dc.ui.activity.operation.draw.inter.IWithdrawView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class WithdrawPresenter extends BasePresenter<IWithdrawView> {

    /**
     * Obtained once from ObjectFactory and shared by both requests.
     */
    private final OperationModel mModel;

    public WithdrawPresenter() {
        this.mModel = ObjectFactory.create(OperationModel.class);
    }

    public void getConfirmLoanInfo(String channelCode, String orderNo) {
        // The TreeMap iterates channel_code before order_no by natural String order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // This is read before the request, so the callbacks use the view that was attached when
        // the call was made, and only while a view is still attached.
        final IWithdrawView view = getView();
        this.mModel.getConfirmLoanInfo(params, new BaseObserver<ConfirmLoanInfo>() {
            @Override
            public void onSuccess(ConfirmLoanInfo data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateLoanInfo(data);
            }

            @Override
            public void onFailed(ConfirmLoanInfo data, String message) {
                if (getView() == null) return;
                // Failures dismiss loading and show a toast; success only passes the bean to
                // updateLoanInfo.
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

    public void confirmLoan(String channelCode, String orderNo, String cardNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // The three keys iterate as card_no, channel_code, order_no, since "card_no" sorts before
        // "channel_code" at the second letter.
        params.put("card_no", cardNo);
        final IWithdrawView view = getView();
        this.mModel.confirmLoan(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.confirmLoanSuccess(data);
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
