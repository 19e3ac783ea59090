/*
 * Runs two startup requests for the welcome screen: a channel check with the app version and
 * market name, and a login with mobile, token and device info. Both go through the user model and
 * report back through pass/fail hooks on the view. channelCheck failures show no toast and don't
 * dismiss loading; the view only gets channelCheckFail, whether the server refused or the network
 * failed.
 */
package com.miretor.dc.mvp.presenter.activity.sample;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.mvp.model.user.UserModel;
import com.miretor.dc.ui.activity.sample.inter.IWelcomeView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.Map;
import java.util.TreeMap;

public class WelcomePresenter extends BasePresenter<IWelcomeView> {
    private final UserModel mModel = ObjectFactory.create(UserModel.class);

    public void channelCheck(String version, String market_name) {
        Map<String, String> map = new TreeMap<>();
        map.put("version", version);
        map.put("market_name", market_name);

        final IWelcomeView view = getView();
        mModel.channelCheck(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.channelCheckSuccess(data);
            }

            // A server failure and a network failure take the same path here, so the view cannot
            // tell them apart.
            @Override
            public void onFailed(StatusAndMessageBean data, String msg) {
                if (getView() == null) {
                    return;
                }
                view.channelCheckFail();
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.channelCheckFail();
            }
        });
    }

    public void userLogin(String mobile, String token, String device_info) {
        // Here the view is captured before the map is built; the order has no effect, because
        // nothing in between uses the view.
        final IWelcomeView view = getView();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("token", token);
        map.put("device_info", device_info);

        mModel.userLogin(map, new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo, String msg) {
                if (getView() == null) {
                    return;
                }

                view.userLoginSuccess(userInfo);
            }

            // The failure hook runs before loading is dismissed. Only the network case adds a
            // toast, so a server failure shows the user no message from this presenter.
            @Override
            public void onFailed(UserInfo userInfo, String msg) {
                if (getView() == null) {
                    return;
                }
                view.userLoginFailed();
                view.dismissLoading();
            }

            @Override
            public void onNetFailed(NetworkErrorInfo info) {
                if (getView() == null) {
                    return;
                }
                view.userLoginFailed();
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }
}
