/*
 * Callbacks the card-choosing screen implements so its presenter can deliver an H5 card-binding
 * response and the list of the user's bank cards.
 */
package com.miretor.dc.ui.activity.operation.bank.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardListBean;
import com.landetro.fast.library.mvp.IBaseView;

/**
 * @规则： 选择银行卡
 */
public interface IChooseBankCardView extends IBaseView {

    void getBindBankCardH5Success(StatusAndMessageBean statusAndMessageBean);

    void updateBankCardList(BankCardListBean bankCardList);

}
