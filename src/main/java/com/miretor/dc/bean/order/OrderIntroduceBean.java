/*
 * Gathers the parts of an order details page: the operate box, the company row, the info rows and
 * the contract list. The company part reuses OrderDetailsBean, the same type as each row of
 * OrderListBean, and both lists reuse SampleKeyValueBean pairs. The nested Operate holds the box's
 * three texts plus the order status, order number and channel code. All of these are plain fields
 * with no checks.
 */
package com.miretor.dc.bean.order;

import com.miretor.dc.bean.SampleKeyValueBean;

import java.util.List;

/**
 * Order details: the operate box, the company (same shape as an order row), the info rows
 * (item/value) and the contracts (item/url). Each part stays null until set.
 */
public class OrderIntroduceBean {
    /**
     * Stays null until setOperate is called, so a reader checks it before reading its fields.
     */
    private Operate operate;
    private OrderDetailsBean company_info;
    private List<SampleKeyValueBean> order_info;//订单信息
    private List<SampleKeyValueBean> contract_list;//合同列表

    public Operate getOperate() {
        return operate;
    }

    public void setOperate(Operate operate) {
        this.operate = operate;
    }

    public OrderDetailsBean getCompany_info() {
        return company_info;
    }

    public void setCompany_info(OrderDetailsBean company_info) {
        this.company_info = company_info;
    }

    public List<SampleKeyValueBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<SampleKeyValueBean> order_info) {
        this.order_info = order_info;
    }

    /**
     * Returns the held list itself, not a copy; it is null when never set.
     */
    public List<SampleKeyValueBean> getContract_list() {
        return contract_list;
    }

    public void setContract_list(List<SampleKeyValueBean> contract_list) {
        this.contract_list = contract_list;
    }

    /**
     * The operate box: it1 status, it2 button, it3 prompt text. order_status 1 lets the button
     * open the product again.
     */
    public static class Operate {
        private String it1;
        private String it2;
        private String it3;
        /**
         * An unset order_status reads 0, not the value 1 that lets the button open the product
         * again.
         */
        private int order_status;
        private String order_no;
        private String channel_code;

        public String getIt1() {
            return it1;
        }

        public void setIt1(String it1) {
            this.it1 = it1;
        }

        public String getIt2() {
            return it2;
        }

        public void setIt2(String it2) {
            this.it2 = it2;
        }

        public String getIt3() {
            return it3;
        }

        public void setIt3(String it3) {
            this.it3 = it3;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getChannel_code() {
            return channel_code;
        }

        public void setChannel_code(String channel_code) {
            this.channel_code = channel_code;
        }
    }
}
