package com.miretor.dc.bean.auth;

/**
 * One item of an authentication group. status 1 means done and picks rz_icon_true. rz_code
 * names the item (basicinfo_verify, contract_verify, upload_verify or an H5 item at rz_url).
 */
public class AuthInfoDetailsBean {
    private String rz_code;
    private String rz_name;
    private int status;//1 已认证
    private String rz_url;
    private String rz_icon_true;
    private String rz_icon_false;

    public String getRz_code() {
        return rz_code;
    }

    public void setRz_code(String rz_code) {
        this.rz_code = rz_code;
    }

    public String getRz_name() {
        return rz_name;
    }

    public void setRz_name(String rz_name) {
        this.rz_name = rz_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRz_url() {
        return rz_url;
    }

    public void setRz_url(String rz_url) {
        this.rz_url = rz_url;
    }

    public String getRz_icon_true() {
        return rz_icon_true;
    }

    public void setRz_icon_true(String rz_icon_true) {
        this.rz_icon_true = rz_icon_true;
    }

    public String getRz_icon_false() {
        return rz_icon_false;
    }

    public void setRz_icon_false(String rz_icon_false) {
        this.rz_icon_false = rz_icon_false;
    }
}
