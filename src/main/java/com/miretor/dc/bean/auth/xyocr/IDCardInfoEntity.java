/*
 * Merges two results into one record. addIDCardInfo copies eight ID-card fields from an
 * IdCardInfoEntity, and addLiveInfo copies seven liveness fields from a LivenessInfoEntity. The
 * two methods write separate fields, so they can run in either order, and if one is skipped its
 * fields stay null. toString then renders all fifteen fields as one JSON-style object string.
 */
package com.miretor.dc.bean.auth.xyocr;

import com.velletix.idverification.entity.IdCardInfoEntity;
import com.velletix.idverification.facecheck.entity.LivenessInfoEntity;

public class IDCardInfoEntity {
    private String idcard_number;
    private String idcard_name;
    private String idcard_gender;
    private String idcard_address;
    private String idcard_birthday;
    private String idcard_nation;
    private String idcard_authority;
    private String valid_date;

    /**
     * The liveness fields have no getters or setters; addLiveInfo is the only method that writes
     * them and toString the only one that reads them.
     */
    private String level1;
    private String score;
    private String level2;
    /**
     * id_no comes from the liveness result and is stored apart from idcard_number, so the two can
     * differ.
     */
    private String id_no;
    private String code;
    private String fee;
    private String desc;

    /**
     * Overwrites all eight ID-card fields with whatever the source returns, nulls included. A null
     * argument throws NullPointerException before any field changes.
     */
    public void addIDCardInfo(IdCardInfoEntity cardInfo) {
        this.idcard_birthday = cardInfo.getIdcard_birthday();
        this.idcard_address = cardInfo.getIdcard_address();
        this.idcard_number = cardInfo.getIdcard_number();
        this.idcard_authority = cardInfo.getIdcard_authority();
        this.idcard_nation = cardInfo.getIdcard_nation();
        this.valid_date = cardInfo.getValid_date();
        this.idcard_name = cardInfo.getIdcard_name();
        this.idcard_gender = cardInfo.getIdcard_gender();
    }

    /**
     * Overwrites every liveness field from the source, so a second call replaces the earlier
     * values rather than merging with them.
     */
    public void addLiveInfo(LivenessInfoEntity entity) {
        this.level1 = entity.getLevel1();
        this.score = entity.getScore();
        this.level2 = entity.getLevel2();
        this.id_no = entity.getId_no();
        this.code = entity.getCode();
        this.fee = entity.getFee();
        this.desc = entity.getDesc();
    }

    public String getIdcard_birthday() {
        return idcard_birthday;
    }

    public void setIdcard_birthday(String idcard_birthday) {
        this.idcard_birthday = idcard_birthday;
    }

    public String getIdcard_address() {
        return idcard_address;
    }

    public void setIdcard_address(String idcard_address) {
        this.idcard_address = idcard_address;
    }

    public String getIdcard_number() {
        return idcard_number;
    }

    public void setIdcard_number(String idcard_number) {
        this.idcard_number = idcard_number;
    }

    public String getIdcard_authority() {
        return idcard_authority;
    }

    public void setIdcard_authority(String idcard_authority) {
        this.idcard_authority = idcard_authority;
    }

    public String getIdcard_nation() {
        return idcard_nation;
    }

    public void setIdcard_nation(String idcard_nation) {
        this.idcard_nation = idcard_nation;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getIdcard_name() {
        return idcard_name;
    }

    public void setIdcard_name(String idcard_name) {
        this.idcard_name = idcard_name;
    }

    public String getIdcard_gender() {
        return idcard_gender;
    }

    public void setIdcard_gender(String idcard_gender) {
        this.idcard_gender = idcard_gender;
    }

    /**
     * Each value is wrapped in double quotes by plain string concatenation. A null field therefore
     * appears as the text null inside quotes, for example "score":"null", and score is always
     * written as a quoted string.
     */
    @Override
    public String toString() {
        return "{" +
                "\"idcard_birthday\":\"" + idcard_birthday + "\", " +
                "\"idcard_address\":\"" + idcard_address + "\", " +
                "\"idcard_number\":\"" + idcard_number + "\", " +
                "\"idcard_authority\":\"" + idcard_authority + "\", " +
                "\"idcard_nation\":\"" + idcard_nation + "\", " +
                "\"valid_date\":\"" + valid_date + "\", " +
                "\"idcard_name\":\"" + idcard_name + "\", " +
                "\"idcard_gender\":\"" + idcard_gender + "\", " +
                "\"level1\":\"" + level1 + "\", " +
                "\"score\":\"" + score + "\", " +
                "\"level2\":\"" + level2 + "\"," +
                "\"id_no\":\"" + id_no + "\", " +
                "\"code\":\"" + code + "\", " +
                "\"fee\":\"" + fee + "\", " +
                "\"desc\":\"" + desc + "\"}";
    }
}
