package com.miretor.dc.mvp.model.auth.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthBaseInfoBean;
import com.miretor.dc.bean.auth.AuthSampleBean;
import com.miretor.dc.bean.auth.AuthUploadMeansBeanDetails;
import com.miretor.dc.bean.auth.ContactsInfoBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.List;
import java.util.Map;

/**
 * Auth requests. Results are delivered only through the observer. The map holds the request
 * parameters, and implementations pass it on unchanged. Methods with no map send no parameters of
 * their own. Check the endpoint each implementation calls rather than relying only on the method
 * name, because the upload methods' names and their descriptions do not line up one to one.
 */
public interface IAuthModel {

    /**
     * 获取认证基本信息
     * @param observer observer
     */
    void getAuthInfo(BaseObserver<AuthBaseInfoBean> observer);

    /**
     * 获取认证列表
     * @param observer observer
     */
    void getAuthList(BaseObserver<List<AuthSampleBean>> observer);

    /**
     * 实名认证
     * @param map 上送参数
     * @param observer observer
     */
    void authRealName(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 提交认证链接信息
     * @param map 上送参数
     * @param observer observer
     */
    void receiveLink(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 保存紧急联系人信息
     * @param map 上送参数
     * @param observer observer
     */
    void saveContactsInfo(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 获取紧急联系人信息
     * @param observer observer
     */
    void getContactsInfo(BaseObserver<ContactsInfoBean> observer);

    /**
     * 上传OCR 识别身份证信息
     * @param map 上送参数
     * @param observer observer
     */
    void uploadPhotoUrl(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 上传人脸识别信息
     * @param map 上送参数
     * @param observer observer
     */
    void uploadIdCardInfo(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 获取上传资料列表
     * @param observer observer
     */
    void getAuthUploadMeansList(BaseObserver<List<AuthUploadMeansBeanDetails>> observer);

    /**
     * 提交上传资料信息
     * @param params 上送参数
     * @param observer observer
     */
    void authUploadMeansInfo(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);
}
