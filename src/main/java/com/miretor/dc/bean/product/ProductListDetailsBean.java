/*
 * Holds the summary of one product as shown in a list, in private fields with plain getter and
 * setter pairs, plus a nested AdvlabelBean that pairs an image string with a title.
 * ProductTypeBean and LoanProductBean both carry lists of this type. No field is derived from
 * another. Unset ints read 0, and unset strings and arrays read null.
 */
package com.miretor.dc.bean.product;

public class ProductListDetailsBean {
    private String apply_reg_url;
    private String note_msg;
    /**
     * note_status is an int separate from note_msg, and nothing here ties the two together, so a
     * status can be set while the message stays null.
     */
    private int note_status;
    private String product_nick;
    /**
     * apply_duration and apply_money are single strings here, unlike the string lists of the same
     * names in ProductDetailsBean.
     */
    private String apply_duration;
    private String apply_money;
    private String channel_code;
    private int apply_type;
    private int id;
    private String pro_logo;
    private String applycount;/*已申请用户数*/
    /**
     * The two arrays are stored and returned by reference, so writing into the array returned by
     * getAdvlabel or getProduct_ad changes the bean's contents, and an unset array comes back as
     * null, not as an empty array.
     */
    private String[] advlabel;
    private String[] product_ad;/*图片*/
    private String interest_detail;/*利率*/
    private String advertisement;

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public String getApply_reg_url() {
        return apply_reg_url;
    }

    public void setApply_reg_url(String apply_reg_url) {
        this.apply_reg_url = apply_reg_url;
    }

    public String getNote_msg() {
        return note_msg;
    }

    public void setNote_msg(String note_msg) {
        this.note_msg = note_msg;
    }

    public int getNote_status() {
        return note_status;
    }

    public void setNote_status(int note_status) {
        this.note_status = note_status;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public String getApplycount() {
        return applycount;
    }

    public void setApplycount(String applycount) {
        this.applycount = applycount;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getApply_duration() {
        return apply_duration;
    }

    public void setApply_duration(String apply_duration) {
        this.apply_duration = apply_duration;
    }

    public String getApply_money() {
        return apply_money;
    }

    public void setApply_money(String apply_money) {
        this.apply_money = apply_money;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInterest_detail() {
        return interest_detail;
    }

    public void setInterest_detail(String interest_detail) {
        this.interest_detail = interest_detail;
    }

    public String getProduct_nick() {
        return product_nick;
    }

    public void setProduct_nick(String product_nick) {
        this.product_nick = product_nick;
    }

    public String[] getAdvlabel() {
        return advlabel;
    }

    public void setAdvlabel(String[] advlabel) {
        this.advlabel = advlabel;
    }

    public String[] getProduct_ad() {
        return product_ad;
    }

    public void setProduct_ad(String[] product_ad) {
        this.product_ad = product_ad;
    }

    /**
     * Being static, it is created without an outer ProductListDetailsBean, and it has no link to
     * the advlabel array, which holds plain strings.
     */
    public static class AdvlabelBean {
        private String img;
        private String title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
