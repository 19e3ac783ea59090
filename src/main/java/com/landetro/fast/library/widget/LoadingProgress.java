/*
 * A borderless dialog that shows a spinner or, after showSuccessImage, a success icon, each with
 * an optional message. Calls made before the dialog is first shown are kept in fields, and
 * updateViews copies them onto the views once onCreate has inflated the layout. getInstance caches
 * the last dialog behind a weak reference and returns it only to the same context that created it.
 */
package com.landetro.fast.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landetro.fast.library.R;

import java.lang.ref.WeakReference;

/**
 * 等待进度对话框(居中,透明背景,可带文字)
 * <p>
 * Must be used on the main thread. setSpinnerType is called before the first show, since the view
 * is built then.
 */
public class LoadingProgress extends Dialog {
    /**
     * 成功提示显示多久后自动关闭(毫秒)
     */
    private static final long SUCCESS_DISMISS_DELAY = 1000;
    /**
     * Weak, so the cached dialog does not keep its Activity alive once nothing else holds the
     * dialog.
     */
    private static WeakReference<LoadingProgress> instance;

    private final Context ownerContext;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 样式,目前只提供2:圆形进度+文字
     */
    private int spinnerType = 2;
    private String message;
    private boolean success;
    private ProgressBar progressBar;
    private ImageView successImage;
    private TextView messageView;

    public LoadingProgress(Context context) {
        super(context);
        this.ownerContext = context;
        // Back cancels the dialog; with the next call, a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 获取可复用的对话框,不同的Context(Activity)各自创建
     */
    public static LoadingProgress getInstance(Context context) {
        LoadingProgress progress = instance == null ? null : instance.get();
        // The contexts are compared by identity, so another instance of the same screen gets a
        // fresh dialog that replaces the cached one.
        if (progress == null || progress.ownerContext != context) {
            progress = new LoadingProgress(context);
            instance = new WeakReference<>(progress);
        }
        return progress;
    }

    /**
     * 设置样式,必须在显示之前调用
     */
    public void setSpinnerType(int spinnerType) {
        this.spinnerType = spinnerType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_loading_progress);
        Window window = getWindow();
        if (window != null) {
            // With a transparent window background, only the layout's own drawing shows around the
            // spinner.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressBar = findViewById(R.id.lib_loading_pb);
        successImage = findViewById(R.id.lib_loading_iv);
        messageView = findViewById(R.id.lib_loading_tv);
        updateViews();
    }

    /**
     * 设置提示文字
     */
    public void setMessage(String message) {
        this.message = message;
        updateViews();
    }

    /**
     * 显示成功图标和文字,稍后自动关闭
     */
    public void showSuccessImage(String message) {
        this.message = message;
        this.success = true;
        updateViews();
        // Each call posts its own dismissal after SUCCESS_DISMISS_DELAY; the isShowing check makes
        // a run that finds the dialog closed do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SUCCESS_DISMISS_DELAY);
    }

    /**
     * The views exist only after the first show, so the state is kept in fields and applied here.
     */
    private void updateViews() {
        // All three views are assigned together in onCreate, so a null messageView means none
        // exist yet, and the fields alone hold the state.
        if (messageView == null) {
            return;
        }
        progressBar.setVisibility(success ? View.GONE : View.VISIBLE);
        successImage.setVisibility(success ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
