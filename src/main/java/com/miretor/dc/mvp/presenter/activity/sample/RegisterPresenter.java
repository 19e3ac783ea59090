/*
 * Handles registration in two requests: sendRegVerCode asks the user model to send a code to a
 * mobile number, and userRegister then submits the mobile, password and code. The view is captured
 * when each request starts, and each callback does nothing if no view is attached when the
 * response returns. On success the server message is toasted before the view's success hook runs.
 * On failure loading is dismissed and a message is toasted.
 */
package com.miretor.dc.mvp.presenter.activity.sample;

import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.sample.inter.IRegisterView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

public class RegisterPresenter extends BasePresenter<IRegisterView> {
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void sendRegVerCode(String mobile) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);

        // This uses the same model call as ModifyPasswordPresenter.sendVerCode, so both screens
        // request codes through one model method.
        final IRegisterView view = getView();
        mModel.sendVerCode(map, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.showToast(msg);
                view.sendRegVerCodeSuccess();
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

    public void userRegister(String mobile, String password, String code) {
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        // The TreeMap holds the keys in sorted order: code, mobile, password.
        map.put("password", password);
        map.put("code", code);

        final IRegisterView view = getView();
        // The form goes through the model's userLogin call, and a successful response reaches the
        // view as a UserInfo.
        mModel.userLogin(map, new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String msg) {
                if (getView() == null) {
                    return;
                }
                view.showToast(msg);
                view.registerSuccess(userInfo);
            }

            @Override
            public void onFailed(UserInfo userInfo, String msg) {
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
