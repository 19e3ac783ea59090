package com.miretor.dc.bean.operation;

import java.io.Serializable;

/**
 * One bank card. Serializable, because the chosen card travels back in an Intent extra.
 */
public class BankCardDetailsBean implements Serializable {
    private String icon;
    private String bank_name;
    private String card_no;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
