/*
 * Implements the vest model contract by forwarding each request to the network manager. The two
 * article reads send only a fixed path. The five note operations (list, add, edit, delete, query)
 * also send the caller's parameter map. Every result or error goes to the observer the caller
 * passed.
 */
package com.miretor.dc.mvp.model.vest;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NewsDetailsBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.miretor.dc.bean.vest.NotesInfoBean;
import com.miretor.dc.bean.vest.VestHomeInfoBean;
import com.miretor.dc.mvp.model.vest.inter.IVestModel;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.List;
import java.util.Map;

public class VestModel implements IVestModel {

    /**
     * One manager reference per VestModel, taken from NetWorkManager.getInstance() at construction
     * and shared by all seven methods.
     */
    private final NetWorkManager mManager = NetWorkManager.getInstance();

    @Override
    public void getVestHomeInfo(BaseObserver<VestHomeInfoBean> observer) {
        mManager.getDataBySpider("index/Portal/getArticleList", observer);
    }

    @Override
    public void getRecommendList(BaseObserver<List<NewsDetailsBean>> observer) {
        mManager.getDataBySpider("index/Portal/getRecomArticle", observer);
    }

    @Override
    public void getNotesList(Map<String, String> params, BaseObserver<NotesInfoBean> observer) {
        mManager.getDataBySpider("index/Notes/note_list", params, observer);
    }

    @Override
    public void notesAdd(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        // Add, edit and delete all report through a StatusAndMessageBean; only the list and query
        // calls return note data.
        mManager.getDataBySpider("index/Notes/note_add", params, observer);
    }

    @Override
    public void notesEdit(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mManager.getDataBySpider("index/Notes/note_edit", params, observer);
    }

    @Override
    public void notesDelete(Map<String, String> params, BaseObserver<StatusAndMessageBean> observer) {
        mManager.getDataBySpider("index/Notes/note_delete", params, observer);
    }

    @Override
    public void notesQuery(Map<String, String> params, BaseObserver<NoteDetailsBean> observer) {
        mManager.getDataBySpider("index/Notes/note_select", params, observer);
    }
}
