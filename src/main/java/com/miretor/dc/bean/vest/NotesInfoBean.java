package com.miretor.dc.bean.vest;

import com.miretor.dc.bean.base.BasePagingBean;

import java.util.List;

/**
 * One page of notes. Paging fields come from BasePagingBean.
 */
public class NotesInfoBean extends BasePagingBean {
    private List<NoteDetailsBean> note_list;

    public List<NoteDetailsBean> getNote_list() {
        return note_list;
    }

    public void setNote_list(List<NoteDetailsBean> note_list) {
        this.note_list = note_list;
    }
}
