/*
 * Models the data for a repayment screen as one outer object with five parts: order info,
 * receiving card, a plan list, contract info and button texts. The four classes declared here are
 * inner classes without static, so each instance belongs to an enclosing RepaymentBean and can
 * only be created through one, for example bean.new RepaymentOrderInfo(). Getters and setters pass
 * references straight through with no copying, defaults or null checks, so a part that was never
 * set reads as null.
 */
package com.miretor.dc.bean.operation;

import com.miretor.dc.bean.SampleKeyValueBean;
import com.miretor.dc.bean.product.AgreementBean;

import java.util.List;

public class RepaymentBean {
    /**
     * order_info has no inline comment; it holds the order identity, product display data and
     * per-period state in RepaymentOrderInfo.
     */
    private RepaymentOrderInfo order_info;
    private RepaymentCardInfoBean card_info;//收款银行卡信息
    private List<RepayPlanBean> show_plan;//还款计划列表
    private RepaymentConInfoBean con_info;//合同信息
    private RepaymentButtonInfoBean button_info;//按钮信息

    public RepaymentButtonInfoBean getButton_info() {
        return button_info;
    }

    public void setButton_info(RepaymentButtonInfoBean button_info) {
        this.button_info = button_info;
    }

    public RepaymentCardInfoBean getCard_info() {
        return card_info;
    }

    public void setCard_info(RepaymentCardInfoBean card_info) {
        this.card_info = card_info;
    }

    public RepaymentConInfoBean getCon_info() {
        return con_info;
    }

    public void setCon_info(RepaymentConInfoBean con_info) {
        this.con_info = con_info;
    }

    public RepaymentOrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(RepaymentOrderInfo order_info) {
        this.order_info = order_info;
    }

    public List<RepayPlanBean> getShow_plan() {
        return show_plan;
    }

    public void setShow_plan(List<RepayPlanBean> show_plan) {
        this.show_plan = show_plan;
    }

    /**
     * Each row in the two detail lists is a SampleKeyValueBean with its own label, value and icon
     * flags, so the amounts are shown row by row as those beans describe them.
     */
    public class RepaymentOrderInfo {
        private String order_no;
        private String product_logo;//订单logo
        private String product_name;//订单名称
        private List<SampleKeyValueBean> order_detail_up;//还款金额
        private List<SampleKeyValueBean> order_detail_down;//实际剩余待还
        /**
         * Both ints default to 0 when unset, so a missing current period reads as 0, and a missing
         * is_h5 looks the same as an explicit zero.
         */
        private int current_sort;//当期期数
        private int is_h5;//判断是不是h5

        public int getIs_h5() {
            return is_h5;
        }

        public void setIs_h5(int is_h5) {
            this.is_h5 = is_h5;
        }

        public int getCurrent_sort() {
            return current_sort;
        }

        public void setCurrent_sort(int current_sort) {
            this.current_sort = current_sort;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getProduct_logo() {
            return product_logo;
        }

        public void setProduct_logo(String product_logo) {
            this.product_logo = product_logo;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public List<SampleKeyValueBean> getOrder_detail_up() {
            return order_detail_up;
        }

        public void setOrder_detail_up(List<SampleKeyValueBean> order_detail_up) {
            this.order_detail_up = order_detail_up;
        }

        public List<SampleKeyValueBean> getOrder_detail_down() {
            return order_detail_down;
        }

        public void setOrder_detail_down(List<SampleKeyValueBean> order_detail_down) {
            this.order_detail_down = order_detail_down;
        }
    }


    /**
     * ConfirmLoanInfo also uses this class for the receiving card, so changing its fields affects
     * both the loan confirmation and the repayment data. It stores the card number as given and
     * does no masking or formatting itself.
     */
    public class RepaymentCardInfoBean {
        private String bank_code;//银行编码 冗余
        private String card_no;//银行卡号
        private String bank_change;//收款银行卡切换String: 无
        private String bank_desc;//描述
        private String title;//标题

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getBank_change() {
            return bank_change;
        }

        public void setBank_change(String bank_change) {
            this.bank_change = bank_change;
        }

        public String getBank_desc() {
            return bank_desc;
        }

        public void setBank_desc(String bank_desc) {
            this.bank_desc = bank_desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Pairs a consent sentence with the contract list it refers to. The sentence is stored on its
     * own, so it stays set even when the list is null or empty.
     */
    public class RepaymentConInfoBean {
        private String show_check_desc;//String: 无 "您已阅读并同意以下所有合同"
        private List<AgreementBean> list;//合同列表

        public String getShow_check_desc() {
            return show_check_desc;
        }

        public void setShow_check_desc(String show_check_desc) {
            this.show_check_desc = show_check_desc;
        }

        public List<AgreementBean> getList() {
            return list;
        }

        public void setList(List<AgreementBean> list) {
            this.list = list;
        }
    }


    /**
     * Holds only two texts, a notice and the submit label, and carries no action or state of its
     * own.
     */
    public class RepaymentButtonInfoBean {
        private String pay_info;//String: 无 "即将跳转到第三方支付，请耐心等待"
        private String pay_submit;//String: 无 "确认还款"

        public String getPay_info() {
            return pay_info;
        }

        public void setPay_info(String pay_info) {
            this.pay_info = pay_info;
        }

        public String getPay_submit() {
            return pay_submit;
        }

        public void setPay_submit(String pay_submit) {
            this.pay_submit = pay_submit;
        }
    }
}
