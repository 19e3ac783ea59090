/*
 * Loads the two parts of the authentication page through the auth model: the user's base auth info
 * and the list of auth items. The two requests are independent, and each delivers its data to its
 * own view update method. Failures of both kinds dismiss loading and toast, using either the
 * server message or a fixed network text.
 */
package com.miretor.dc.mvp.presenter.fragment.home;

import com.miretor.dc.bean.auth.AuthBaseInfoBean;
import com.miretor.dc.bean.auth.AuthSampleBean;
import com.miretor.dc.mvp.model.auth.AuthModel;
import com.miretor.dc.ui.fragment.home.inter.IAuthenticationView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.List;

public class AuthenticationPresenter extends BasePresenter<IAuthenticationView> {
    private final AuthModel mModel = ObjectFactory.create(AuthModel.class);

    public void getAuthInfo() {
        // Captured when the request starts; the callbacks act on it while a view is still attached.
        final IAuthenticationView view = getView();
        mModel.getAuthInfo(new BaseObserver<AuthBaseInfoBean>() {
            @Override
            public void onSuccess(AuthBaseInfoBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                // Success does not dismiss loading; only the failure paths call dismissLoading, so
                // ending the loading state after an update is left to the view.
                view.updateAuthInfo(data);
            }

            @Override
            public void onFailed(AuthBaseInfoBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(msg);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    /**
     * The list goes to updateAuthList as received, with no empty or null check, so the view has to
     * handle both cases.
     */
    public void getAuthList() {
        final IAuthenticationView view = getView();
        mModel.getAuthList(new BaseObserver<List<AuthSampleBean>>() {
            @Override
            public void onSuccess(List<AuthSampleBean> data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.updateAuthList(data);
            }

            @Override
            public void onFailed(List<AuthSampleBean> data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(msg);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }
}
