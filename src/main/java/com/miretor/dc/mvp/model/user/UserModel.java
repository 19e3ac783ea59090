/*
 * Implements the user model contract as thin wrappers over the network manager. Each method issues
 * one getDataBySpider call with a fixed relative path, the caller's parameter map when the method
 * takes one, and the caller's observer. The observer alone receives the typed result or error.
 * Three of the nine calls send no parameters.
 */
package com.miretor.dc.mvp.model.user;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.auth.AuthIdCardInfoDetails;
import com.miretor.dc.bean.msg.MsgBean;
import com.miretor.dc.mvp.model.user.inter.IUserModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.Map;

public class UserModel implements IUserModel {

    /**
     * Fetched once per UserModel from NetWorkManager.getInstance(), and every method here goes
     * through it.
     */
    private final NetWorkManager mNetWorkManager = NetWorkManager.getInstance();


    @Override
    public void channelCheck(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/Portal/version_market", params, observer);
    }

    @Override
    public void sendVerCode(Map<String, String> params, BaseObserver<String> observer) {
        // The observer is typed to a plain String, the only call here whose result is not a bean.
        mNetWorkManager.getDataBySpider("index/Login/get_mobile_ver", params, observer);
    }

    @Override
    public void userLogin(Map<String, String> params, BaseObserver<UserInfo> observer) {
        // userLogin and getUserCenterInfo both deliver a UserInfo, each from a different path.
        mNetWorkManager.getDataBySpider("index/Login/login", params, observer);
    }

    @Override
    public void getIDCardInfo(BaseObserver<AuthIdCardInfoDetails> observer) {
        mNetWorkManager.getDataBySpider("index/identification/get_user_info", observer);
    }

    @Override
    public void upLoadUserInfo(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/identification/add_user_info", params, observer);
    }

    @Override
    public void getUserCenterInfo(BaseObserver<UserInfo> observer) {
        mNetWorkManager.getDataBySpider("index/Customer/userInfo", observer);
    }

    @Override
    public void getUserMsgList(Map<String, String> params, BaseObserver<MsgBean> observer) {
        mNetWorkManager.getDataBySpider("index/Customer/message_list", params, observer);
    }

    @Override
    public void modifyUserLoginPws(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/login/change_pwd", params, observer);
    }

    @Override
    public void getVersionUpdateInfo(BaseObserver<VersionUpdataBean> observer) {
        // This is the only path here under the api/show prefix, and it takes no parameters.
        mNetWorkManager.getDataBySpider("api/show/Version/androidversion", observer);
    }
}
