/*
 * Loads the bank-card list for a channel and order number and requests the getBindBankCardH5
 * result from OperationModel, reporting both to the attached IChooseBankCardView. Both methods
 * send the same two-key map to different model endpoints. Each splits the response into success,
 * server-reported failure and network failure. Neither call depends on the other, and the only
 * shared state is the model made in the constructor.
 */
package com.miretor.dc.mvp.presenter.activity.operation;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardListBean;
import com.miretor.dc.mvp.model.operation.OperationModel;
import com.miretor.dc.ui.activity.operation.bank.inter.IChooseBankCardView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class ChooseBankCardPresenter extends BasePresenter<IChooseBankCardView> {

    /**
     * Obtained once from ObjectFactory; both requests go through this same instance.
     */
    private final OperationModel mModel;

    public ChooseBankCardPresenter() {
        this.mModel = ObjectFactory.create(OperationModel.class);
    }

    public void getBankCardList(String channelCode, String orderNo) {
        // The TreeMap iterates channel_code before order_no by natural String order, whatever
        // order the puts come in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        // This is read before the request, so the callbacks use the view that was attached when
        // the call was made, and only while a view is still attached.
        final IChooseBankCardView view = getView();
        this.mModel.getBankCardList(params, new BaseObserver<BankCardListBean>() {
            @Override
            public void onSuccess(BankCardListBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.updateBankCardList(data);
            }

            @Override
            public void onFailed(BankCardListBean data, String message) {
                if (getView() == null) return;
                // Failures dismiss loading and show a toast, while the success path only hands the
                // data to the view.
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

    public void getBindBankCardH5(String channelCode, String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("channel_code", channelCode);
        params.put("order_no", orderNo);
        final IChooseBankCardView view = getView();
        // The returned StatusAndMessageBean goes to getBindBankCardH5Success as delivered, with no
        // null check here, so the view must handle whatever the model passes.
        this.mModel.getBindBankCardH5(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String message) {
                // 如果IView对象已经释放，不执行后续代码
                if (getView() == null) return;
                // 否则执行更新View操作
                view.getBindBankCardH5Success(data);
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
