package com.miretor.dc.bean.product;

/**
 * One cell of the rate preview: a label and its amount.
 */
public class InterestRateBean {
    private String title;
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
