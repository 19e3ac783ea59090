/*
 * Declares the callbacks through which a repayment screen receives loaded repayment data, the
 * confirmation page result and the notice that repayment was confirmed.
 */
package com.miretor.dc.ui.activity.operation.draw.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface IRepaymentView extends IBaseView {
    //更新数据
    void updateRepaymentInfo(RepaymentBean repaymentBean);

    void getRepaymentConfirmH5Success(StatusAndMessageBean bean);

    void repaymentConfirmSuccess();
}
