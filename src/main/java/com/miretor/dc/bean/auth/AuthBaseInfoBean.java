/*
 * Holds an account string and two integer codes, identity status and verification speed, whose
 * values are listed on the fields. The getters return the codes unchanged and leave their meaning
 * to the caller.
 */
package com.miretor.dc.bean.auth;

public class AuthBaseInfoBean {
    private int idCardStatus;//  身份认证状态,0未认证,1认证成功,2认证失败,3认证中
    private int veriftySpeed;//认证速度显示标识,0 ->3分钟以内;1 ->5分钟以内.
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public int getVeriftySpeed() {
        return veriftySpeed;
    }

    public void setVeriftySpeed(int veriftySpeed) {
        this.veriftySpeed = veriftySpeed;
    }
}
