/*
 * Models a response envelope with a string status code, a message and raw response data as a
 * string, and isSpiderSuccess and isTokenInvalid interpret the code. The fields are protected, so
 * subclasses read them directly, and the setters let a caller or deserializer fill them.
 */
package com.landetro.fast.library.bean;

import android.text.TextUtils;

/**
 *  蜘蛛返回数据
 */

public class SpiderResponse {
    /**
     * Codes are compared as whole strings, so "1" does not match "000001".
     */
    private static final String CODE_SUCCESS = "000001";
    private static final String CODE_TOKEN_INVALID = "000014";
    private static final String CODE_002 = "000002";
    private static final String CODE_003 = "000003";

    protected String spicode;
    protected String spimessage;
    protected String respdata;

    /**
     * A null or empty spicode counts as success, as does CODE_SUCCESS.
     */
    public boolean isSpiderSuccess() {
        return TextUtils.isEmpty(spicode) || CODE_SUCCESS.equals(spicode);
    }

    /**
     * True only when spicode is exactly CODE_TOKEN_INVALID.
     */
    public boolean isTokenInvalid() {
        return CODE_TOKEN_INVALID.equals(spicode);
    }

    public String getSpicode() {
        return spicode;
    }

    public void setSpicode(String spicode) {
        this.spicode = spicode;
    }

    public String getSpimessage() {
        return spimessage;
    }

    public void setSpimessage(String spimessage) {
        this.spimessage = spimessage;
    }

    public String getRespdata() {
        return respdata;
    }

    public void setRespdata(String respdata) {
        this.respdata = respdata;
    }
}
