/*
 * Submits a name and identity-card number through AuthModel and reports the outcome to the
 * real-name view. The view is captured before the request, and each callback returns early when no
 * view is attached. Success reaches authRealNameSuccess, and both kinds of failure dismiss loading
 * and show a toast.
 */
package com.miretor.dc.mvp.presenter.activity.auth;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.mvp.model.auth.AuthModel;
import com.miretor.dc.ui.activity.auth.inter.IRealNameAuthenticationView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

/**
 * @describe: 实名认证
 */

public class RealNameAuthenticationPresenter extends BasePresenter<IRealNameAuthenticationView> {

    /**
     * Obtained from ObjectFactory at construction; it is the only collaborator this presenter
     * holds.
     */
    private final AuthModel mModel = ObjectFactory.create(AuthModel.class);

    public void authRealName(String name, String idCardCode) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("name", name);
        // In the TreeMap the keys iterate as idcard, then name; neither value is checked before
        // sending.
        params.put("idcard", idCardCode);
        IRealNameAuthenticationView view = getView();

        mModel.authRealName(params, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                // Success is dropped when no view is attached when the response arrives.
                if (getView() == null) {
                    return;
                }
                view.authRealNameSuccess(statusAndMessageBean);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // The server's message is shown as a toast.
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo networkErrorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                // The network-error text is fixed, and networkErrorInfo is not read.
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
