/*
 * Declares the callbacks through which a withdrawal screen receives the loan details to confirm
 * and the status result after confirming the loan.
 */
package com.miretor.dc.ui.activity.operation.draw.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.ConfirmLoanInfo;
import com.landetro.fast.library.mvp.IBaseView;

public interface IWithdrawView extends IBaseView {

    void updateLoanInfo(ConfirmLoanInfo withdrawBean);

    void confirmLoanSuccess(StatusAndMessageBean bean);

}
