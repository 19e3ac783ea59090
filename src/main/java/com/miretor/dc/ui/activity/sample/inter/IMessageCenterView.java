/*
 * Message-center view contract: base view and push callbacks, plus updateMsgList delivering a
 * MsgBean.
 */
package com.miretor.dc.ui.activity.sample.inter;

import com.miretor.dc.bean.msg.MsgBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

public interface IMessageCenterView extends IBaseView,IPushInterface {
    void updateMsgList(MsgBean data);
}
