/*
 * Gathers what a loan confirmation needs: the order amount, two duration strings, the receiving
 * bank card, a contract list, an avowal text and a card amount. The card reuses RepaymentBean's
 * inner card class, so a change to that class also changes this one.
 */
package com.miretor.dc.bean.operation;

import com.miretor.dc.bean.product.AgreementBean;

import java.util.List;

public class ConfirmLoanInfo {
    private double order_money;//- Float: 有 "订单金额"
    private String order_duration;//- String: 无  "借款期限"
    private String order_duration_days;//- String: 无 "借款期限"
    /**
     * RepaymentCardInfoBean is a non-static inner class, so Java needs an enclosing instance to
     * create one, as in repaymentBean.new RepaymentCardInfoBean().
     */
    private RepaymentBean.RepaymentCardInfoBean card_info;//-Map: 无 "收款银行卡"
    private List<AgreementBean> contract_list;//Map: 无 “合同列表”
    private String loan_avow;//String: 无 "本人以上内容属实,申请即代表为本人意愿,且没有经他人胁迫"
    /**
     * card_amount is held apart from order_money, and both read as 0.0 when never set.
     */
    private double card_amount;

    public RepaymentBean.RepaymentCardInfoBean getCard_info() {
        return card_info;
    }

    public void setCard_info(RepaymentBean.RepaymentCardInfoBean card_info) {
        this.card_info = card_info;
    }

    public double getOrder_money() {
        return order_money;
    }

    public void setOrder_money(double order_money) {
        this.order_money = order_money;
    }

    public String getOrder_duration() {
        return order_duration;
    }

    public void setOrder_duration(String order_duration) {
        this.order_duration = order_duration;
    }

    public String getOrder_duration_days() {
        return order_duration_days;
    }

    public void setOrder_duration_days(String order_duration_days) {
        this.order_duration_days = order_duration_days;
    }

    public String getLoan_avow() {
        return loan_avow;
    }

    public void setLoan_avow(String loan_avow) {
        this.loan_avow = loan_avow;
    }

    public double getCard_amount() {
        return card_amount;
    }

    public void setCard_amount(double card_amount) {
        this.card_amount = card_amount;
    }

    public List<AgreementBean> getContract_list() {
        return contract_list;
    }

    public void setContract_list(List<AgreementBean> contract_list) {
        this.contract_list = contract_list;
    }
}
