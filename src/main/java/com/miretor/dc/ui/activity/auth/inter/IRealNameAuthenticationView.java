/*
 * A single view callback that reports the server status of a real-name authentication request.
 */
package com.miretor.dc.ui.activity.auth.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface IRealNameAuthenticationView extends IBaseView {

    void authRealNameSuccess(StatusAndMessageBean bean);
}
