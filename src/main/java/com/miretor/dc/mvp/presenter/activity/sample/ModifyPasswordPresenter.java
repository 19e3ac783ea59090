/*
 * Drives a two-step password change: a verification code is sent to a mobile number, then both
 * password entries and the code are submitted together. Both calls go through the same user model
 * with the same callback shape. Success calls the view's success hook and toasts the server
 * message; either failure dismisses loading and toasts. The presenter keeps no state between the
 * two steps, so the caller must pass the entered code into the second call.
 */
package com.miretor.dc.mvp.presenter.activity.sample;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.sample.inter.IModifyPasswordView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

public class ModifyPasswordPresenter extends BasePresenter<IModifyPasswordView> {
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    /**
     * The mobile number is sent exactly as given; no format or null check happens here.
     */
    public void sendVerCode(String mobile) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);

        // The view is captured here, so the callbacks use the view that was attached when the
        // request started, and only while a view is still attached when the response arrives.
        final IModifyPasswordView view = getView();
        mModel.sendVerCode(map, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.sendVerCodeSuccess();
                view.showToast(msg);
            }

            @Override
            public void onFailed(String data, String msg) {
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
     * Both password strings are passed through unchanged and nothing here compares pwd_1 with
     * pwd_2, so any matching rule is enforced by the caller or the server.
     */
    public void modifyUserLoginPws(String pwd_1, String pwd_2, String code) {
        Map<String, String> map = new TreeMap<>();
        map.put("pwd_1", pwd_1);
        map.put("pwd_2", pwd_2);
        map.put("code", code);

        // Same capture-then-check pattern as sendVerCode: the callbacks act on this view only
        // while some view is still attached.
        final IModifyPasswordView view = getView();
        mModel.modifyUserLoginPws(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String msg) {
                if (getView() == null) {
                    return;
                }
                view.modifyUserLoginPwsSuccess();
                view.showToast(msg);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String msg) {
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
