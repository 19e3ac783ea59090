/*
 * Holds the view through a WeakReference that attachView sets, detachView clears and getView
 * reads, so the presenter does not keep its activity or fragment strongly reachable.
 * dealWithFailed turns a NetworkErrorInfo into either a toast or a one-button prompt.
 */
package com.landetro.fast.library.mvp;

import android.view.View;

import com.landetro.fast.library.R;
import com.landetro.fast.library.bean.NetworkErrorInfo;

import java.lang.ref.WeakReference;

/**
 * 基础请求类
 */
public class BasePresenter<V> {
    private WeakReference<V> weakReference;

    /**
     * 绑定V
     */
    public void attachView(V view) {
        // Each call replaces the reference, so only the latest attached view is kept.
        weakReference = new WeakReference<>(view);
    }

    /**
     * 解绑V
     */
    public void detachView() {
        if (weakReference.get() != null) {
            weakReference.clear();
        }
    }

    /**
     * 返回V
     */
    protected V getView() {
        // Returns null after detachView or once the view has been collected.
        return weakReference.get();
    }

    /**
     * Loading is always dismissed first. When isShowToast is set, a toast shows the message (text
     * if isMsgStr, otherwise the resource) and the view finishes if isPragmaFinish. Otherwise
     * isPragmaLogin wins and shows loginInvalid. Next, isPragmaFinish shows
     * dialog_network_data_error, whose button finishes the attached view, not baseView. The last
     * case shows the message with no listener. Example: showToast false, login false, finish true
     * gives the data-error dialog.
     */
    public void dealWithFailed(IBaseView baseView, NetworkErrorInfo networkErrorInfo) {
        baseView.dismissLoading();
        if (networkErrorInfo.isShowToast()) {
            if (networkErrorInfo.isMsgStr()) {
                baseView.showToast(networkErrorInfo.getErrorMsg());
            } else {
                baseView.showToast(networkErrorInfo.getErrorId());
            }
            if (networkErrorInfo.isPragmaFinish()) {
                baseView.finish();
            }
        } else {
            if (networkErrorInfo.isPragmaLogin()) {
                baseView.showPromptDialogOne(R.string.loginInvalid, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                if (networkErrorInfo.isPragmaFinish()) {
                    baseView.showPromptDialogOne(R.string.dialog_network_data_error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((IBaseView) getView()).finish();
                        }
                    });
                } else {
                    if (networkErrorInfo.isMsgStr()) {
                        baseView.showPromptDialogOne(networkErrorInfo.getErrorMsg(), null);
                    } else {
                        baseView.showPromptDialogOne(networkErrorInfo.getErrorId(), null);
                    }
                }
            }
        }
    }
}
