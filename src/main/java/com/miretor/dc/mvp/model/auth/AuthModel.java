/*
 * Maps each authentication operation to a fixed relative path on one NetWorkManager. The
 * operations are base info, the auth list, real-name submission, link receipt, emergency contacts,
 * photo and face uploads, and the uploaded-materials list and submission. Each method passes its
 * path, the parameter map when it has one, and the typed observer to getDataBySpider. Every method
 * is void, so results reach the caller only through the observer.
 */
package com.miretor.dc.mvp.model.auth;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthBaseInfoBean;
import com.miretor.dc.bean.auth.AuthSampleBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.bean.auth.ContactsInfoBean;
import com.miretor.dc.mvp.model.auth.inter.IAuthModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.List;
import java.util.Map;

public class AuthModel implements IAuthModel {
    /**
     * This is set once in the constructor from NetWorkManager.getInstance and is the only state
     * the class holds.
     */
    private final NetWorkManager mNetWorkManager;

    public AuthModel() {
        mNetWorkManager = NetWorkManager.getInstance();
    }

    @Override
    public void getAuthInfo(BaseObserver<AuthBaseInfoBean> observer) {
        // The parameterless queries use the two-argument overload and send no request map.
        mNetWorkManager.getDataBySpider("index/Authentication/show_info", observer);
    }

    @Override
    public void getAuthList(BaseObserver<List<AuthSampleBean>> observer) {
        mNetWorkManager.getDataBySpider("index/Authentication/authList", observer);
    }

    @Override
    public void authRealName(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/Authentication/user_save", map, observer);
    }

    @Override
    public void receiveLink(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/Message/receiveLink", map, observer);
    }

    @Override
    public void saveContactsInfo(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/reback/add_emergency_info", map, observer);
    }

    @Override
    public void getContactsInfo(BaseObserver<ContactsInfoBean> observer) {
        mNetWorkManager.getDataBySpider("index/reback/get_emergency_list", observer);
    }

    @Override
    public void uploadPhotoUrl(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        // The path, not the method name, decides what is sent: this method posts to getImgLocal,
        // while uploadIdCardInfo posts to getFaceMsg.
        mNetWorkManager.getDataBySpider("index/message/getImgLocal", map, observer);
    }

    @Override
    public void uploadIdCardInfo(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("index/Message/getFaceMsg", map, observer);
    }

    @Override
    public void getAuthUploadMeansList(BaseObserver<List<AuthUploadMeansBeanDetails>> observer) {
        mNetWorkManager.getDataBySpider("index/Authentication/upload_info_list", observer);
    }

    @Override
    public void authUploadMeansInfo(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        // The map is forwarded unchanged, so the caller must supply every field this endpoint
        // needs; nothing is added here.
        mNetWorkManager.getDataBySpider("index/Authentication/upload_info", map, observer);
    }
}
