package com.miretor.dc.mvp.model.operation.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.BankCardListBean;
import com.miretor.dc.bean.operation.ConfirmLoanInfo;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.miretor.dc.bean.operation.UserBankCardInfoBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.List;
import java.util.Map;

/**
 * Bank card, loan and repayment requests. Every method takes a parameter map and an observer, and
 * the result comes back only through the observer. The bind, confirm-loan and repayment operations
 * each have an H5 variant, and the variant also reports through StatusAndMessageBean. The two
 * repayment methods name their map "params", but it plays the same role as "map" elsewhere.
 */
public interface IOperationModel {
    /**
     * 获取用户绑定银行卡列表
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getBankCardList(Map<String, String> map, BaseObserver<BankCardListBean> observer);

    /**
     * 获取用户绑定银行卡信息
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getUserBankInfo(Map<String, String> map, BaseObserver<UserBankCardInfoBean> observer);

    /**
     * 查询支持银行卡列表
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getSupportBankList(Map<String, String> map, BaseObserver<List<BankCardDetailsBean>> observer);

    /**
     * 绑定银行卡
     *
     * @param map      存储参数
     * @param observer observer
     */
    void bindBankCard(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 绑卡h5页面
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getBindBankCardH5(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 获取放款信息
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getConfirmLoanInfo(Map<String, String> map, BaseObserver<ConfirmLoanInfo> observer);

    /**
     * 确认放款接口
     *
     * @param map      存储参数
     * @param observer observer
     */
    void confirmLoan(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 确认放款H5接口
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getConfirmLoanH5(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 获取还款信息
     *
     * @param map      存储参数
     * @param observer observer
     */
    void getRepaymentInfo(Map<String, String> map, BaseObserver<RepaymentBean> observer);

    /**
     * 还款
     *
     * @param params   params
     * @param observer observer
     */
    void repaymentConfirm(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * 还款H5
     *
     * @param params   params
     * @param observer observer
     */
    void getRepaymentConfirmH5(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);
}
