/*
 * View callbacks for the verification code being sent and the password change succeeding.
 */
package com.miretor.dc.ui.activity.sample.inter;

import com.landetro.fast.library.mvp.IBaseView;

public interface IModifyPasswordView extends IBaseView {
    void sendVerCodeSuccess();
    void modifyUserLoginPwsSuccess();
}
