/*
 * Backs a note editor with three server calls through one model: fetching one note by id, adding a
 * new note from its content, and saving edited content for an existing id. Each call builds a
 * sorted map of string fields, then hands the model an observer whose callbacks do nothing once
 * the presenter has no view. When the server refuses or the network fails, every call hides
 * loading and toasts. On success, each call passes its result to its own view method.
 */
package com.miretor.dc.mvp.presenter.vest;

import com.miretor.dc.bean.StatusAndMessageBean;
import com.miretor.dc.bean.vest.NoteDetailsBean;
import com.miretor.dc.mvp.model.vest.VestModel;
import com.miretor.dc.ui.activity.vest.inter.IAddNoteView;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.factory.ObjectFactory;
import com.landetro.fast.library.mvp.BasePresenter;

import java.util.TreeMap;

public class AddNotePresenter extends BasePresenter<IAddNoteView> {

    private final VestModel mModel = ObjectFactory.create(VestModel.class);

    /**
     * Only the note id is sent, and the returned details are passed unchanged to
     * queryOnceNoteSuccess.
     */
    public void queryOnceNoteBody(String noteId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("note_id", noteId);
        // Captured at call time, so results go to the editor that made the request, while attached.
        final IAddNoteView view = getView();
        mModel.notesQuery(map, new BaseObserver<NoteDetailsBean>() {
            @Override
            public void onSuccess(NoteDetailsBean noteDetailsBean, String message) {
                if (getView() == null) {
                    return;
                }
                view.queryOnceNoteSuccess(noteDetailsBean);
            }

            @Override
            public void onFailed(NoteDetailsBean noteDetailsBean, String message) {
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

    /**
     * A new note carries only its content and no note_id, which is what separates it from
     * editOnceNoteBody.
     */
    public void notesAdd(String content) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("content", content);
        final IAddNoteView view = getView();
        mModel.notesAdd(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // Success toasts the server's message before calling addNoteSuccess, whereas the
                // edit path calls editNoteSuccess without a toast.
                view.showToast(message);
                view.addNoteSuccess(statusAndMessageBean);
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

    /**
     * Sends both content and note_id, and as a TreeMap the keys iterate in the order content,
     * note_id whatever the put order.
     */
    public void editOnceNoteBody(String content, String noteId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("content", content);
        map.put("note_id", noteId);
        // Captured before the request so the edit result goes to the editor that sent it, while a
        // view is attached.
        final IAddNoteView view = getView();
        mModel.notesEdit(map, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                if (getView() == null) {
                    return;
                }
                // The status bean is handed over as is, and this presenter reads none of its
                // fields.
                view.editNoteSuccess(statusAndMessageBean);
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
