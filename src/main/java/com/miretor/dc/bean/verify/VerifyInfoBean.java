/*
 * Holds one verification item's id, title, icon url, status and target url as a plain holder with
 * no logic.
 */
package com.miretor.dc.bean.verify;

/**
 * One verification item of a product. status 0 means still to do, 1 done.
 */
public class VerifyInfoBean {
    private String id;//basicinfo_verify / contract_verify / upload_verify ...
    private String title;
    private String imgUrl;
    /**
     * An unset status reads 0, so an item counts as still to do until 1 is set.
     */
    private int status;//0 未认证 1 已认证
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
