package com.miretor.dc.bean;

/**
 * One banner. is_jump 1 opens url; proto_app 1 opens the native hot-product page. Both read 0
 * when absent.
 */
public class BannerDetailsBean {
    private String image;//图片地址
    private int is_jump;//是否跳转 0否 1是
    private int proto_app;//1 跳转原生页面
    private String url;//跳转地址

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(int is_jump) {
        this.is_jump = is_jump;
    }

    public int getProto_app() {
        return proto_app;
    }

    public void setProto_app(int proto_app) {
        this.proto_app = proto_app;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
