package com.miretor.dc.bean.order;

import com.miretor.dc.bean.base.BasePagingBean;

import java.util.List;

/**
 * One page of the order list. Paging fields come from BasePagingBean.
 */
public class OrderListBean extends BasePagingBean {
    private List<OrderDetailsBean> order_list;

    public List<OrderDetailsBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderDetailsBean> order_list) {
        this.order_list = order_list;
    }
}
