/*
 * View contract through which a presenter delivers base authentication info and the list of
 * authentication items to its screen.
 */
package com.miretor.dc.ui.fragment.home.inter;

import com.miretor.dc.bean.auth.AuthBaseInfoBean;
import com.miretor.dc.bean.auth.AuthSampleBean;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

public interface IAuthenticationView extends IBaseView {

    void updateAuthInfo(AuthBaseInfoBean baseInfoBean);

    void updateAuthList(List<AuthSampleBean> list);

}
