/*
 * Holds one message's read flag, kind, text, time and link as a plain holder with no logic;
 * start_time stays the text it was given and is not parsed into a date.
 */
package com.miretor.dc.bean.msg;

/**
 * One message. status 1 means read; detail_url is opened on tap.
 */
public class MsgDetailsBean {
    /**
     * An unset status reads 0, so a message counts as unread until 1 is set.
     */
    private int status;//1 已读
    private String type;
    private String desc;
    private String start_time;
    private String detail_url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
