// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification.entity;

import android.graphics.Bitmap;

/**
 * 身份证识别结果：文字字段（JSON 同名字段）和正反面照片。
 */
public class IdCardInfoEntity {

    private String idcard_number;
    private String idcard_name;
    private String idcard_gender;
    private String idcard_address;
    private String idcard_birthday;
    private String idcard_nation;
    private String idcard_authority;
    private String valid_date;
    private transient Bitmap idcard_front_image;
    private transient Bitmap idcard_back_image;

    public String getIdcard_number() {
        return idcard_number;
    }

    public String getIdcard_name() {
        return idcard_name;
    }

    public String getIdcard_gender() {
        return idcard_gender;
    }

    public String getIdcard_address() {
        return idcard_address;
    }

    public String getIdcard_birthday() {
        return idcard_birthday;
    }

    public String getIdcard_nation() {
        return idcard_nation;
    }

    public String getIdcard_authority() {
        return idcard_authority;
    }

    public String getValid_date() {
        return valid_date;
    }

    public Bitmap getIdcard_front_image() {
        return idcard_front_image;
    }

    public void setIdcard_front_image(Bitmap idcard_front_image) {
        this.idcard_front_image = idcard_front_image;
    }

    public Bitmap getIdcard_back_image() {
        return idcard_back_image;
    }

    public void setIdcard_back_image(Bitmap idcard_back_image) {
        this.idcard_back_image = idcard_back_image;
    }
}
