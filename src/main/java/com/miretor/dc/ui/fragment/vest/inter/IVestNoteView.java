/*
 * Callbacks the notes screen receives: a page of notes to display and a confirmed delete, on top
 * of the inherited base-view and push-result callbacks.
 */
package com.miretor.dc.ui.fragment.vest.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NotesInfoBean;
import com.miretor.dc.buildinterface.IPushInterface;
import com.landetro.fast.library.mvp.IBaseView;

public interface IVestNoteView extends IBaseView, IPushInterface {

    /**
     * 更新记事本信息
     *
     * @param notesInfo
     */
    void updateNoteList(NotesInfoBean notesInfo);

    /**
     * 删除记事本操作成功
     * @param statusAndMessageBean
     */
    void deleteNoteSuccess(StatusAndMessageBean statusAndMessageBean);
}
