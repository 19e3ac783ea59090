package com.miretor.dc.bean.msg;

import com.miretor.dc.bean.base.BasePagingBean;

import java.util.List;

/**
 * One page of the message list. Paging fields come from BasePagingBean.
 */
public class MsgBean extends BasePagingBean {
    private List<MsgDetailsBean> message_list;

    public List<MsgDetailsBean> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<MsgDetailsBean> message_list) {
        this.message_list = message_list;
    }
}
