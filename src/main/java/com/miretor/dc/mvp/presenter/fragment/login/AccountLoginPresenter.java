/*
 * Sends a password login for one mobile number and passes the outcome to the login screen.
 * userLogin packs mobile, password and device info into a sorted map and hands it to the user
 * model with an observer. Each of the three callbacks first checks that the presenter still has a
 * view. Success passes the user info together with the password the user typed, while a server
 * refusal or a network failure hides loading and shows a toast.
 */
package com.miretor.dc.mvp.presenter.fragment.login;

import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.fragment.login.inter.IAccountLoginFrView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

public class AccountLoginPresenter extends BasePresenter<IAccountLoginFrView> {

    /**
     * Built once, when the presenter is constructed, and used for every login request it sends.
     */
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void userLogin(String mobile, String password, String deviceInfo) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("device_info", deviceInfo);
        // Captured now, so every callback goes to the view attached when the request was sent, if
        // a view is still attached when the response arrives.
        final IAccountLoginFrView view = getView();
        mModel.userLogin(map, new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo dataBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.loginSuccess(dataBean, password);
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
