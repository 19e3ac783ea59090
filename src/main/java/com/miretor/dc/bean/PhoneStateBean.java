package com.miretor.dc.bean;

/**
 * Device information sent at login as Base64 JSON (device_info). It is not a reply: the field
 * names are the JSON keys the server reads, and unset fields are left out of the JSON.
 */
public class PhoneStateBean {
    private String device_brand;//品牌
    private String device_model;//型号
    private String device_os;//系统版本
    private String device_id;//IMEI
    private String longitude;//经度
    private String latitude;//纬度

    public String getDevice_brand() {
        return device_brand;
    }

    public void setDevice_brand(String device_brand) {
        this.device_brand = device_brand;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
