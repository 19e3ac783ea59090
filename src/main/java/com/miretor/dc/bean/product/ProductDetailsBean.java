/*
 * Holds the full detail record for a single product as private fields with one getter and one
 * setter each, doing no validation, conversion or derivation. It joins several other bean types by
 * keeping lists of VerifyInfoBean, AgreementBean and AmountBean entries. Callers fill it field by
 * field and read it back unchanged. Unset numeric fields read as 0, and unset strings and lists
 * read as null.
 */
package com.miretor.dc.bean.product;

import com.miretor.dc.bean.verify.VerifyInfoBean;

import java.util.List;

public class ProductDetailsBean {
    private String order_no;
    private int id;
    private int admin_uid;
    private int business_uid;
    private int list_order;
    private String product_nick;
    private int status;
    /**
     * ctime and mtime are int, so no value above Integer.MAX_VALUE (2147483647) fits here, and
     * passing a long to their setters needs an explicit narrowing cast first.
     */
    private int ctime;
    private int mtime;
    /**
     * c_tell is a String, so any leading zeros or separators in it are kept exactly as given.
     */
    private String c_tell;
    private int apply_type;
    /**
     * apply_fee and apply_interest_rate are ints, so they hold no fractional part, and this class
     * applies no scale to them.
     */
    private int apply_fee;
    private int apply_interest_rate;
    /**
     * The four detail fields are free strings, and this class enforces no structure on them.
     */
    private String interest_detail;
    private String pay_detail;
    private String payearly_detail;
    private String overdue_detail;
    private String company_name;
    private String channel_code;
    /**
     * public_key and ip_white are stored as plain strings; nothing in this class parses or checks
     * them.
     */
    private String public_key;
    private String ip_white;
    private String advertisement;
    private String pro_logo;
    /**
     * The min/max pairs for duration and money are independent ints, and nothing here keeps min at
     * or below max: setting duration_min to 12 and duration_max to 6 gives both values back
     * unchanged.
     */
    private int duration_max;
    private int duration_min;
    private int money_max;
    private int money_min;
    /**
     * unit is only stored and returned; this class gives it no meaning.
     */
    private int unit;
    /**
     * should_money and rate_money are ints while real_money is a String, so the caller must parse
     * real_money before comparing or subtracting. For example, real_money "100" must become 100
     * before it can be checked against should_money.
     */
    private int should_money;
    private String real_money;
    private int rate_money;
    /**
     * complete, like applycount below, holds its value as text.
     */
    private String complete;
    private String applycount;/*已申请用户数*/
    /**
     * Every list setter stores the reference it is passed without copying, so the bean and the
     * caller share one list and a change on either side shows through the getter.
     */
    private List<VerifyInfoBean> verifyinfo;
    /**
     * These two are string lists here, while ProductListDetailsBean keeps them as single strings
     * and LoanProductBean as SampleKeyValueBean lists, so values need converting before they can
     * move between these beans.
     */
    private List<String> apply_money;/*额度范围*/
    private List<String> apply_duration;/*期限*/
    private List<String> product_ad;
    private List<AgreementBean> agreement;
    /**
     * advlabel is a List<String> here but a String[] in ProductListDetailsBean.
     */
    private List<String> advlabel;
    private List<AmountBean> amount;/*金额*/

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(int admin_uid) {
        this.admin_uid = admin_uid;
    }

    public int getBusiness_uid() {
        return business_uid;
    }

    public void setBusiness_uid(int business_uid) {
        this.business_uid = business_uid;
    }

    public int getList_order() {
        return list_order;
    }

    public void setList_order(int list_order) {
        this.list_order = list_order;
    }

    public String getProduct_nick() {
        return product_nick;
    }

    public void setProduct_nick(String product_nick) {
        this.product_nick = product_nick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getMtime() {
        return mtime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public String getC_tell() {
        return c_tell;
    }

    public void setC_tell(String c_tell) {
        this.c_tell = c_tell;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public int getApply_fee() {
        return apply_fee;
    }

    public void setApply_fee(int apply_fee) {
        this.apply_fee = apply_fee;
    }

    public int getApply_interest_rate() {
        return apply_interest_rate;
    }

    public void setApply_interest_rate(int apply_interest_rate) {
        this.apply_interest_rate = apply_interest_rate;
    }

    public String getInterest_detail() {
        return interest_detail;
    }

    public void setInterest_detail(String interest_detail) {
        this.interest_detail = interest_detail;
    }

    public String getPay_detail() {
        return pay_detail;
    }

    public void setPay_detail(String pay_detail) {
        this.pay_detail = pay_detail;
    }

    public String getPayearly_detail() {
        return payearly_detail;
    }

    public void setPayearly_detail(String payearly_detail) {
        this.payearly_detail = payearly_detail;
    }

    public String getOverdue_detail() {
        return overdue_detail;
    }

    public void setOverdue_detail(String overdue_detail) {
        this.overdue_detail = overdue_detail;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getIp_white() {
        return ip_white;
    }

    public void setIp_white(String ip_white) {
        this.ip_white = ip_white;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public void setPro_logo(String pro_logo) {
        this.pro_logo = pro_logo;
    }

    public int getDuration_max() {
        return duration_max;
    }

    public void setDuration_max(int duration_max) {
        this.duration_max = duration_max;
    }

    public int getDuration_min() {
        return duration_min;
    }

    public void setDuration_min(int duration_min) {
        this.duration_min = duration_min;
    }

    public int getMoney_max() {
        return money_max;
    }

    public void setMoney_max(int money_max) {
        this.money_max = money_max;
    }

    public int getMoney_min() {
        return money_min;
    }

    public void setMoney_min(int money_min) {
        this.money_min = money_min;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public int getShould_money() {
        return should_money;
    }

    public void setShould_money(int should_money) {
        this.should_money = should_money;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public int getRate_money() {
        return rate_money;
    }

    public void setRate_money(int rate_money) {
        this.rate_money = rate_money;
    }

    public List<VerifyInfoBean> getVerifyinfo() {
        return verifyinfo;
    }

    public void setVerifyinfo(List<VerifyInfoBean> verifyinfo) {
        this.verifyinfo = verifyinfo;
    }

    public List<String> getApply_money() {
        return apply_money;
    }

    public void setApply_money(List<String> apply_money) {
        this.apply_money = apply_money;
    }

    public List<String> getProduct_ad() {
        return product_ad;
    }

    public void setProduct_ad(List<String> product_ad) {
        this.product_ad = product_ad;
    }

    public List<String> getApply_duration() {
        return apply_duration;
    }

    public void setApply_duration(List<String> apply_duration) {
        this.apply_duration = apply_duration;
    }

    public List<String> getAdvlabel() {
        return advlabel;
    }

    public void setAdvlabel(List<String> advlabel) {
        this.advlabel = advlabel;
    }

    public List<AmountBean> getAmount() {
        return amount;
    }

    public void setAmount(List<AmountBean> amount) {
        this.amount = amount;
    }

    public String getApplycount() {
        return applycount;
    }

    public void setApplycount(String applycount) {
        this.applycount = applycount;
    }

    public List<AgreementBean> getAgreement() {
        return agreement;
    }

    public void setAgreement(List<AgreementBean> agreement) {
        this.agreement = agreement;
    }
}
