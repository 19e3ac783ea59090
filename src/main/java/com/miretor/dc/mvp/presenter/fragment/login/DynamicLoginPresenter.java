/*
 * Drives a login by SMS code in two calls: sendVerCode asks the user model to send a code to a
 * mobile number, then userLogin submits the number, the code and device info. Both wrap the result
 * in an observer whose callbacks drop the reply if the presenter has lost its view. Failures from
 * the server or the network hide loading and toast a message. Nothing in this class links the two
 * calls, so the view chooses when to log in.
 */
package com.miretor.dc.mvp.presenter.fragment.login;

import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.fragment.login.inter.IDynamicLoginFrView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

public class DynamicLoginPresenter extends BasePresenter<IDynamicLoginFrView> {

    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void sendVerCode(String mobile) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        // Captured before the call, so replies go to the view attached at send time, not a later
        // one, and only while a view is still attached.
        final IDynamicLoginFrView view = getView();
        mModel.sendVerCode(map, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                if (getView() == null) {
                    return;
                }
                // On success the view is told first and the server's message is toasted after it,
                // while the failure paths hide loading before toasting.
                view.sendVerCodeSuccess();
                view.showToast(message);
            }

            @Override
            public void onFailed(String data, String message) {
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

    public void userLogin(String mobile, String code, String deviceInfo) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("device_info", deviceInfo);
        // Captured as in sendVerCode, so a login reply reaches only the view that submitted the
        // code.
        final IDynamicLoginFrView view = getView();
        mModel.userLogin(map, new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo dataBean, String message) {
                if (getView() == null) {
                    return;
                }
                // Only the user info is passed on here, unlike the password login presenter, which
                // also hands back the typed password.
                view.loginSuccess(dataBean);
            }

            @Override
            public void onFailed(UserInfo dataBean, String message) {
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
