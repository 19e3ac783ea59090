/*
 * Wraps the bank-card, loan-confirmation and repayment requests under the api/push paths, each as
 * a single call to the shared NetWorkManager with the caller's map and a typed observer. Each flow
 * follows one pattern. An info call (cardInfo or cardList, showConfirmLoan, showRepayment) is
 * followed by an Api call that submits the action and an H5 call for the same step. Every method
 * is void and forwards its map unchanged.
 */
package com.miretor.dc.mvp.model.operation;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.operation.BankCardDetailsBean;
import com.miretor.dc.bean.operation.BankCardListBean;
import com.miretor.dc.bean.operation.ConfirmLoanInfo;
import com.miretor.dc.bean.operation.RepaymentBean;
import com.miretor.dc.bean.operation.UserBankCardInfoBean;
import com.miretor.dc.mvp.model.operation.inter.IOperationModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.List;
import java.util.Map;

public class OperationModel implements IOperationModel {
    /**
     * This is set once from NetWorkManager.getInstance and holds no other state.
     */
    private final NetWorkManager mNetWorkManager;

    public OperationModel() {
        mNetWorkManager = NetWorkManager.getInstance();
    }

    @Override
    public void getBankCardList(Map<String, String> map, BaseObserver<BankCardListBean> observer) {
        // Every call in this model takes a map, including the list and info queries.
        mNetWorkManager.getDataBySpider("api/push/Card/cardList", map, observer);
    }

    @Override
    public void getUserBankInfo(Map<String, String> map, BaseObserver<UserBankCardInfoBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/Card/cardInfo", map, observer);
    }

    @Override
    public void getSupportBankList(Map<String, String> map, BaseObserver<List<BankCardDetailsBean>> observer) {
        // The observer is typed for a plain List of bank details rather than a wrapper bean.
        mNetWorkManager.getDataBySpider("api/push/Card/bankList", map, observer);
    }

    @Override
    public void bindBankCard(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        // This posts to bindCardApi, and getBindBankCardH5 posts to bindCardH5 with the same map
        // and result type, so the caller picks the route by choosing the method.
        mNetWorkManager.getDataBySpider("api/push/Card/bindCardApi", map, observer);
    }

    @Override
    public void getBindBankCardH5(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/Card/bindCardH5", map, observer);
    }

    @Override
    public void getConfirmLoanInfo(Map<String, String> map, BaseObserver<ConfirmLoanInfo> observer) {
        // This call returns a ConfirmLoanInfo, and the confirm step then goes through
        // confirmLoanApi or confirmLoanH5.
        mNetWorkManager.getDataBySpider("api/push/Operate/showConfirmLoan", map, observer);
    }

    @Override
    public void confirmLoan(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/Operate/confirmLoanApi", map, observer);
    }

    @Override
    public void getConfirmLoanH5(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/Operate/confirmLoanH5", map, observer);
    }

    @Override
    public void getRepaymentInfo(Map<String, String> map, BaseObserver<RepaymentBean> observer) {
        // Repayment uses the same three calls under the Pay paths: showRepayment for details,
        // doPayApi to pay, and repaymentH5 for the H5 route.
        mNetWorkManager.getDataBySpider("api/push/Pay/showRepayment", map, observer);
    }

    @Override
    public void repaymentConfirm(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        mNetWorkManager.getDataBySpider("api/push/Pay/doPayApi", map, observer);
    }

    @Override
    public void getRepaymentConfirmH5(Map<String, String> map, BaseObserver<StatusAndMessageBean> observer) {
        // This shares the map and observer type with repaymentConfirm; only the path differs.
        mNetWorkManager.getDataBySpider("api/push/Pay/repaymentH5", map, observer);
    }
}
