/*
 * Callbacks for the note editor: one delivers a loaded note's details, two report an add or an
 * edit succeeding.
 */
package com.miretor.dc.ui.activity.vest.inter;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.landetro.fast.library.mvp.IBaseView;

public interface IAddNoteView extends IBaseView {
    void queryOnceNoteSuccess(NoteDetailsBean data);
    void addNoteSuccess(StatusAndMessageBean data);
    void editNoteSuccess(StatusAndMessageBean data);
}
