/*
 * Holds the name, ID number and mobile used to prefill the bind-card form, plus a flag saying
 * whether an SMS code is needed; a plain holder with no logic.
 */
package com.miretor.dc.bean.operation;

/**
 * Prefill of the bind-card form. is_need_sms 1 means an SMS code is needed.
 */
public class UserBankCardInfoBean {
    /**
     * An unset flag reads 0, so no SMS code is asked for by default.
     */
    private int is_need_sms;//0 不需要短信 1 需要
    private String realname;
    private String idcard;
    private String mobile;

    public int getIs_need_sms() {
        return is_need_sms;
    }

    public void setIs_need_sms(int is_need_sms) {
        this.is_need_sms = is_need_sms;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
