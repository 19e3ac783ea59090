/*
 * Declares the vest model contract: seven asynchronous operations that return nothing directly and
 * instead deliver a typed result to a BaseObserver. Two take only an observer and return article
 * data. The five note operations also take a string-to-string parameter map. Of these, add, edit
 * and delete report a StatusAndMessageBean, while list and query return note beans.
 */
package com.miretor.dc.mvp.model.vest.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.miretor.dc.bean.vest.NotesInfoBean;
import com.miretor.dc.bean.vest.VestHomeInfoBean;
import com.landetro.fast.library.bean.BaseObserver;

import java.util.List;
import java.util.Map;

/**
 * Implemented by VestModel, which maps each method to one fixed request path. A new method
 * declared here needs a matching implementation there, and callers read results only from the
 * observer they pass.
 */
public interface IVestModel {

    /**
     * ---------------------------------------------------------------------
     * 描述：获取马甲页信息
     * ---------------------------------------------------------------------
     */
    void getVestHomeInfo(BaseObserver<VestHomeInfoBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取推荐新闻列表
     * ---------------------------------------------------------------------
     */
    void getRecommendList(BaseObserver<List<NewsDetailsBean>> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：获取笔记列表
     * ---------------------------------------------------------------------
     */
    void getNotesList(Map<String, String> params, BaseObserver<NotesInfoBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：添加笔记
     * ---------------------------------------------------------------------
     */
    void notesAdd(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：编辑笔记
     * ---------------------------------------------------------------------
     */
    void notesEdit(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：删除笔记
     * ---------------------------------------------------------------------
     */
    void notesDelete(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer);

    /**
     * ---------------------------------------------------------------------
     * 描述：笔记的查询
     * ---------------------------------------------------------------------
     */
    void notesQuery(Map<String, String> params, BaseObserver<NoteDetailsBean> observer);


}
