/*
 * View callbacks for ID card authentication: the loaded identity details, the result of an image
 * step tagged by an int type, the status after submitting user details, and the status after
 * saving card details on the app's own server.
 */
package com.miretor.dc.ui.activity.auth.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.auth.AuthIdCardInfoDetails;
import com.landetro.fast.library.mvp.IBaseView;

public interface IIDCardAuthenticationView extends IBaseView {

    /**
     * 更新获取到的实名认证信息
     * @param details
     */
    void updateInfo(AuthIdCardInfoDetails details);

    /**
     * 阿里云服务器实名认证/身份证识别处理
     * @param statusAndMessageBean
     * @param type
     */
    void upLoadImgSuccess(StatusAndMessageBean statusAndMessageBean, int type);

    /**
     * 提交用户信息
     * @param bean
     */
    void uploadUserInfoSuccess(StatusAndMessageBean bean);

    /**
     * 把信息提交到自己服务器保存
     * @param bean
     */
    void upLoadIDCardInfoSuccess(StatusAndMessageBean bean);
}
