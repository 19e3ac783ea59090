package com.miretor.dc.bean.auth;

import android.graphics.Bitmap;

/**
 * One document to upload. uploadKey is the kind sent back, uploadValue the label, uploadImg the
 * image already uploaded. type and bitmap are set only on the client: type 1 shows the local
 * bitmap, which is transient so that Gson never reads or writes it.
 */
public class AuthUploadMeansBeanDetails {
    private String uploadKey;
    private String uploadValue;
    private String uploadImg;
    private int type;//1 显示本地图片
    private transient Bitmap bitmap;//本地图片

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getUploadValue() {
        return uploadValue;
    }

    public void setUploadValue(String uploadValue) {
        this.uploadValue = uploadValue;
    }

    public String getUploadImg() {
        return uploadImg;
    }

    public void setUploadImg(String uploadImg) {
        this.uploadImg = uploadImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
