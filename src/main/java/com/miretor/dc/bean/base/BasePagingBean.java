package com.miretor.dc.bean.base;

/**
 * Paging fields shared by paged replies. Both read 0 when absent.
 */
public class BasePagingBean {
    private int current_page;//当前页
    private int total_page;//总页数

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
