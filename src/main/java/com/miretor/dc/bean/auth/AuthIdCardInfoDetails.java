/*
 * Holds the user's identity details, profile and address together with the two choice lists for
 * job and education, as a plain holder with no logic. The address is kept as four separate parts:
 * province, city, district and a detail line. Every field starts null, or 0 for idcard_status,
 * until it is set, so a status that was never set reads as the unverified value 0.
 */
package com.miretor.dc.bean.auth;

import com.miretor.dc.bean.SampleKeyValueBean;

import java.util.List;

/**
 * ID card and profile of the user. work_type and education are display texts; the two lists
 * hold the choices (item = code sent back, value = label). idcard_status != 0 means verified.
 */
public class AuthIdCardInfoDetails {
    /**
     * Kept as text, not as a number, so whatever characters are given are stored unchanged.
     */
    private String idcard;
    private String name;
    private String work_type;//职业
    private String education;//学历
    private String pro;//省
    private String city;//市
    private String dist;//区
    private String address;//详细地址
    private int idcard_status;//身份证认证状态 0未认证
    private List<SampleKeyValueBean> jobTypeList;//职业列表
    /**
     * Like jobTypeList, this stays null until it is set, so a reader checks it before iterating.
     */
    private List<SampleKeyValueBean> educationList;//学历列表

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    /**
     * Returns the list held here, not a copy, so changes made through it also show in this object.
     */
    public List<SampleKeyValueBean> getJobTypeList() {
        return jobTypeList;
    }

    public void setJobTypeList(List<SampleKeyValueBean> jobTypeList) {
        this.jobTypeList = jobTypeList;
    }

    public List<SampleKeyValueBean> getEducationList() {
        return educationList;
    }

    public void setEducationList(List<SampleKeyValueBean> educationList) {
        this.educationList = educationList;
    }
}
