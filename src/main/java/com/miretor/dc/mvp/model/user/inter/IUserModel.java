package com.miretor.dc.mvp.model.user.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.miretor.dc.bean.VersionUpdataBean;
import com.miretor.dc.bean.auth.AuthIdCardInfoDetails;
import com.miretor.dc.bean.msg.MsgBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.Map;

/**
 * @describe:用户model接口
 */

public interface IUserModel {

    /**
     * ---------------------------------------------------------------------
     * 描述：渠道分发
     * ---------------------------------------------------------------------
     */
    void channelCheck(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：发送验证码
     * ---------------------------------------------------------------------
     */
    void sendVerCode(Map<String, String> params, BaseObserver<String> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：用户登录
     * ---------------------------------------------------------------------
     */
    void userLogin(Map<String, String> params, BaseObserver<UserInfo> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取身份证默认信息
     * ---------------------------------------------------------------------
     */
    void getIDCardInfo(BaseObserver<AuthIdCardInfoDetails> observer);
    /**
     * ---------------------------------------------------------------------
     * 描述：上传身份信息
     * ---------------------------------------------------------------------
     */
    void upLoadUserInfo(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取用户基本个人信息
     * ---------------------------------------------------------------------
     */
    void getUserCenterInfo(BaseObserver<UserInfo> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取用户消息列表
     * ---------------------------------------------------------------------
     */
    void getUserMsgList(Map<String, String> params, BaseObserver<MsgBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：修改用户登录密码
     * ---------------------------------------------------------------------
     */
    void modifyUserLoginPws(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取版本信息
     * ---------------------------------------------------------------------
     */
    void getVersionUpdateInfo(BaseObserver<VersionUpdataBean> observer);

}
