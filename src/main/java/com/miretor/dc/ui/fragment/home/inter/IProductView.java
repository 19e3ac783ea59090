/*
 * Contract that ProductFragment implements. Its presenter delivers one loan product page to
 * updateLoanProduct and an eligibility result to getUserSeniority.
 */
package com.miretor.dc.ui.fragment.home.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.product.LoanProductBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

public interface IProductView extends IBaseView, IPushInterface {

    void updateLoanProduct(LoanProductBean loanProductBean);

    void getUserSeniority(StatusAndMessageBean status, String channelCode);
}
