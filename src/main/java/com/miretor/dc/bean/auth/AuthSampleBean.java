/*
 * Groups authentication items under one heading; a plain holder whose list stays null until set
 * and is returned as held, not copied.
 */
package com.miretor.dc.bean.auth;

import java.util.List;

/**
 * One authentication group: a title and its items.
 */
public class AuthSampleBean {
    private String rz_name;//分组名称
    private List<AuthInfoDetailsBean> prodList;

    public String getRz_name() {
        return rz_name;
    }

    public void setRz_name(String rz_name) {
        this.rz_name = rz_name;
    }

    public List<AuthInfoDetailsBean> getProdList() {
        return prodList;
    }

    public void setProdList(List<AuthInfoDetailsBean> prodList) {
        this.prodList = prodList;
    }
}
