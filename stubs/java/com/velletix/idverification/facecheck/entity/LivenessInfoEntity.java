// Stand-in for the XY ID-verification SDK (private vendor SDK, not served by any registry): only the members this app calls.
package com.velletix.idverification.facecheck.entity;

import android.graphics.Bitmap;

/**
 * 活体检测结果：比对/风险字段（JSON 同名字段）和最佳人脸照片。
 */
public class LivenessInfoEntity {

    private String level1;
    private String score;
    private String level2;
    private String id_no;
    private String code;
    private String fee;
    private String desc;
    private transient Bitmap image;

    public String getLevel1() {
        return level1;
    }

    public String getScore() {
        return score;
    }

    public String getLevel2() {
        return level2;
    }

    public String getId_no() {
        return id_no;
    }

    public String getCode() {
        return code;
    }

    public String getFee() {
        return fee;
    }

    public String getDesc() {
        return desc;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
