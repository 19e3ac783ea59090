/*
 * Carries a flat set of values for one order record in private fields, each read and written
 * through a matching getter and setter with no validation, conversion or cross-field logic.
 * Nothing is computed, so a later get returns exactly what a caller set. Unset fields keep Java
 * defaults: null for the strings, 0 for the two ints and false for the boolean.
 */
package com.miretor.dc.bean.order;

public class OrderDetailsBean {
    private String order_no;
    private String product_nick;
    private String apply_desc;
    private String order_addtime;
    private String order_desc;
    /**
     * order_money is kept as a String, so any arithmetic on it needs parsing by the caller, and an
     * amount that is never set stays null rather than 0.
     */
    private String order_money;
    /**
     * An unset order_status reads as 0, which cannot be told apart from an explicit 0.
     */
    private int order_status;
    private String order_duration;/*贷款周期*/
    private String pro_logo;
    private boolean is_show_detail;
    private String channel_code;
    /**
     * is_jump_h5 is an int, not a boolean, so callers compare its value rather than test it
     * directly; it defaults to 0.
     */
    private int is_jump_h5;
    private String prompt;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getIs_jump_h5() {
        return is_jump_h5;
    }

    public void setIs_jump_h5(int is_jump_h5) {
        this.is_jump_h5 = is_jump_h5;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public boolean getIs_show_detail() {
        return is_show_detail;
    }

    public void setIs_show_detail(boolean is_show_detail) {
        this.is_show_detail = is_show_detail;
    }

    public String getOrder_duration() {
        return order_duration;
    }

    public void setOrder_duration(String order_duration) {
        this.order_duration = order_duration;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getApply_desc() {
        return apply_desc;
    }

    public void setApply_desc(String apply_desc) {
        this.apply_desc = apply_desc;
    }

    public String getOrder_addtime() {
        return order_addtime;
    }

    public void setOrder_addtime(String order_addtime) {
        this.order_addtime = order_addtime;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the same field as getIs_show_detail, so the two accessors always agree and either
     * may be used.
     */
    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public String getProduct_nick() {
        return product_nick;
    }

    public void setProduct_nick(String product_nick) {
        this.product_nick = product_nick;
    }
}
