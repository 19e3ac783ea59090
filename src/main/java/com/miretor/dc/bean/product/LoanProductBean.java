/*
 * Groups one page of product-list results with the option lists that go with them, all as plain
 * fields behind getter and setter pairs. Paging is tracked by its own total_page and current_page
 * ints rather than by extending BasePagingBean as ProductTypeBean does.
 */
package com.miretor.dc.bean.product;

import com.miretor.dc.bean.SampleKeyValueBean;

import java.util.List;

public class LoanProductBean {

    /**
     * These option lists hold SampleKeyValueBean entries, while ProductDetailsBean keeps
     * apply_duration and apply_money as plain string lists.
     */
    private List<SampleKeyValueBean> choice_select;
    private List<SampleKeyValueBean> apply_duration;
    private List<SampleKeyValueBean> apply_money;
    /**
     * Setters store the given list reference without copying, so later changes to that list show
     * through the getter; unset lists stay null, not empty.
     */
    private List<ProductListDetailsBean> list;
    private int total_page;
    private int current_page;

    public List<SampleKeyValueBean> getChoice_select() {
        return choice_select;
    }

    public void setChoice_select(List<SampleKeyValueBean> choice_select) {
        this.choice_select = choice_select;
    }

    public List<SampleKeyValueBean> getApply_duration() {
        return apply_duration;
    }

    public void setApply_duration(List<SampleKeyValueBean> apply_duration) {
        this.apply_duration = apply_duration;
    }

    public List<SampleKeyValueBean> getApply_money() {
        return apply_money;
    }

    public void setApply_money(List<SampleKeyValueBean> apply_money) {
        this.apply_money = apply_money;
    }

    public List<ProductListDetailsBean> getList() {
        return list;
    }

    public void setList(List<ProductListDetailsBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }
}
