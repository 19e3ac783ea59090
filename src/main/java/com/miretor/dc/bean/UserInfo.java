package com.miretor.dc.bean;

/**
 * Logged-in user, from login and the user centre. uid is kept as a String, the same way it is
 * stored. have_message is a boolean: true means unread messages.
 */
public class UserInfo {
    private String uid;
    private String token;
    private String salt;
    private String mobile;//手机号
    private String service_phone;//客服电话
    private boolean have_message;//是否有未读消息

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public boolean isHave_message() {
        return have_message;
    }

    public void setHave_message(boolean have_message) {
        this.have_message = have_message;
    }
}
