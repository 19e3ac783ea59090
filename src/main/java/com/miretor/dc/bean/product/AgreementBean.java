/*
 * Pairs an agreement name with its url; the two-argument constructor fills both at once, and the
 * empty one leaves both null for the setters.
 */
package com.miretor.dc.bean.product;

/**
 * One agreement: the name shown and the url opened.
 */
public class AgreementBean {
    private String name;
    private String url;

    public AgreementBean() {
    }

    public AgreementBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
