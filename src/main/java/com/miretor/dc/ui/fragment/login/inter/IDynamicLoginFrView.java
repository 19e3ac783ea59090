/*
 * View callbacks for code-based login: one after the verification code is sent, and one after
 * login with the resulting user.
 */
package com.miretor.dc.ui.fragment.login.inter;

import com.miretor.dc.bean.UserInfo;
import com.landetro.fast.library.mvp.IBaseView;

public interface IDynamicLoginFrView extends IBaseView{
    void sendVerCodeSuccess();

    void loginSuccess(UserInfo userInfo);
}
