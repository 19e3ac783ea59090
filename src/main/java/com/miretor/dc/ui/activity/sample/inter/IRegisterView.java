/*
 * View callbacks: registration code sent, and registration succeeded with its UserInfo.
 */
package com.miretor.dc.ui.activity.sample.inter;

import com.miretor.dc.bean.UserInfo;
import com.landetro.fast.library.mvp.IBaseView;

public interface IRegisterView extends IBaseView {
    void sendRegVerCodeSuccess();
    void registerSuccess(UserInfo data);
}
