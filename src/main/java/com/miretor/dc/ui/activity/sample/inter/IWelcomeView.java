/*
 * Welcome-screen view callbacks, paired success and failure for a channel check and a user login;
 * only the successes carry data.
 */
package com.miretor.dc.ui.activity.sample.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.UserInfo;
import com.landetro.fast.library.mvp.IBaseView;

public interface IWelcomeView extends IBaseView {
    void channelCheckSuccess(StatusAndMessageBean data);
    void channelCheckFail();
    void userLoginSuccess(UserInfo data);
    void userLoginFailed();
}
