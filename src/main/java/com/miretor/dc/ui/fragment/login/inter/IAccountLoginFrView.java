/*
 * View callback for account-and-password login, given the logged-in user and the password that was
 * used.
 */
package com.miretor.dc.ui.fragment.login.inter;

import com.miretor.dc.bean.UserInfo;
import com.landetro.fast.library.mvp.IBaseView;

public interface IAccountLoginFrView extends IBaseView {
    void loginSuccess(UserInfo userInfo, String pwd);
}
