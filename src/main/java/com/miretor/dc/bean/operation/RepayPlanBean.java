/*
 * Holds one period of a repayment plan as a plain holder: the period number, due date and amount
 * are kept as display text and are not parsed, while status is an int code.
 */
package com.miretor.dc.bean.operation;

/**
 * One period of a repayment plan. status 2 means paid.
 */
public class RepayPlanBean {
    private String sort_order;//期数
    private String deadline;//还款日
    private String show_pay;//应还金额
    private String pay_status;//状态文字
    /**
     * pay_status is the shown text and status the code; they are set separately and nothing here
     * keeps them in agreement. An unset status reads 0, not the paid value.
     */
    private int status;//2 已还

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getShow_pay() {
        return show_pay;
    }

    public void setShow_pay(String show_pay) {
        this.show_pay = show_pay;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
