/*
 * Lists a user's notes page by page and deletes one note by id, both through one model. Each
 * method builds a sorted map, captures the current view and supplies an observer whose callbacks
 * return early when the presenter has no view. The list request adds pushFail to its failure
 * paths, while the delete request only hides loading and toasts. A successful delete is reported
 * through deleteNoteSuccess, and nothing here reloads the list.
 */
package com.miretor.dc.mvp.presenter.vest;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NotesInfoBean;
import com.miretor.dc.mvp.model.vest.VestModel;
import com.miretor.dc.ui.fragment.vest.inter.IVestNoteView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class VestNotePresenter extends BasePresenter<IVestNoteView> {

    private final VestModel mModel = ObjectFactory.create(VestModel.class);

    /**
     * Only the page number is sent, as a decimal string, and no limit is added here, unlike the
     * order list.
     */
    public void getNotesList(int page) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(page));
        // Captured at send time, so replies go to the view that asked, while it is attached.
        final IVestNoteView view = getView();
        mModel.getNotesList(map, new BaseObserver<NotesInfoBean>() {
            @Override
            public void onSuccess(NotesInfoBean notesInfoBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.updateNoteList(notesInfoBean);
            }

            @Override
            public void onFailed(NotesInfoBean notesInfoBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.pushFail();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

    public void deleteOnceNote(String noteId) {
        TreeMap<String, String> map = new TreeMap<>();
        // String.valueOf on a String returns it unchanged, and a null id becomes the text "null"
        // instead of failing here.
        map.put("note_id", String.valueOf(noteId));
        // Captured at send time, so the delete result reaches the view that asked, while a view is
        // attached.
        final IVestNoteView view = getView();
        mModel.notesDelete(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.deleteNoteSuccess(statusAndMessageBean);
            }

            @Override
            public void onFailed(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast(message);
            }

            @Override
            public void onNetFailed(NetworkErrorInfo errorInfo) {
                if (getView() == null) {
                    return;
                }
                view.dismissLoading();
                view.showToast("网络连接异常，请稍后重试");
            }
        });
    }

}
