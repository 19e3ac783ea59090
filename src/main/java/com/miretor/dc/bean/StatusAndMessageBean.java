package com.miretor.dc.bean;

/**
 * Plain result of an operation (the data of many replies). status 200 means done; the channel
 * check reads 1 as the loan UI, and the product check routes 200/201/500. msg is the text to
 * show, url the H5 page to open. An absent status reads 0.
 */
public class StatusAndMessageBean {
    private int status;//状态
    private String msg;//提示信息
    private String url;//H5地址

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
