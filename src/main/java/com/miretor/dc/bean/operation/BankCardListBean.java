/*
 * Carries a bank card list and two integer switches, one for skipping the card binding page and
 * one for requiring an SMS code. Both switches default to 0 when the server does not set them.
 */
package com.miretor.dc.bean.operation;

import java.util.List;

public class BankCardListBean {
    private int is_h5;//返回1跳过绑卡页面
    private int is_need_sms;//根据该字段来获取是否需要短信 0 不需要 1 需要
    private List<BankCardDetailsBean> banklist;

    public int getIs_h5() {
        return is_h5;
    }

    public void setIs_h5(int is_h5) {
        this.is_h5 = is_h5;
    }

    public int getIs_need_sms() {
        return is_need_sms;
    }

    public void setIs_need_sms(int is_need_sms) {
        this.is_need_sms = is_need_sms;
    }

    public List<BankCardDetailsBean> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BankCardDetailsBean> banklist) {
        this.banklist = banklist;
    }
}
