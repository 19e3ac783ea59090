/*
 * Callbacks the bank-card binding screen implements so its presenter can report results: SMS code
 * sent, card bound, the list of supported banks and the user's current card info.
 */
package com.miretor.dc.ui.activity.operation.bank.inter;

import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.UserBankCardInfoBean;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.List;

/**
 * @规则： 绑定银行卡
 */
public interface IBindBankCardView extends IBaseView  {
    void sendSmsCodeSuccess();

    void bindBankCardSuccess();

    void updateSupportBankList(List<BankCardDetailsBean> bankCardDetailsList);

    void updateUserBankInfo(UserBankCardInfoBean userBankCardInfo);
}
