/*
 * Shows a prompt dialog fragment with a message, an optional title and one or two buttons. Callers
 * configure it through chainable setters, which only store values in fields. Those fields are read
 * when the view is built and when the dialog starts, so they must be set before showing. Empty
 * texts fall back to string resources. The title appears only after setTitle, and the negative
 * button only after setNegativeButton. Both buttons dismiss the dialog before calling their
 * listener.
 */
package com.landetro.fast.library.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.landetro.fast.library.R;

public class PromptDialog extends DialogFragment {
    /**
     * 是否靠近屏幕顶部
     */
    private boolean isPositionTop;
    /**
     * Screen width captured in onCreateView and used in onStart to size the window.
     */
    private int widthPixels;
    /**
     * 是否显示标题
     */
    private boolean isShowTitle;
    /**
     * 是否显示取消按钮
     */
    private boolean isShowNegBtn;
    private String title, msg, posText, negText;
    private View.OnClickListener posListener, negListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the framework title bar and applies the PromptDialogStyle theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PromptDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics metric = new DisplayMetrics();
        // Requires the fragment to be attached, since getActivity supplies the window manager for
        // the display metrics.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        widthPixels = metric.widthPixels;
        return inflater.inflate(R.layout.lib_dialog_prompt, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Only the top case changes gravity; false keeps the window's default placement.
            if (isPositionTop) {
                window.setGravity(Gravity.TOP);
            }

            // Width becomes 85% of the screen, truncated; for example, a width of 1080 gives 918.
            // The height is left as the window already has it.
            window.setLayout(((int) (widthPixels * 0.85)), window.getAttributes().height);
        }
    }

    private void initView(View view) {
        TextView tvPromptTitle = view.findViewById(R.id.tvPromptTitle);
        TextView tvPromptMsg = view.findViewById(R.id.tvPromptMsg);
        Button btnNeg = view.findViewById(R.id.btnNeg);
        Button btnPos = view.findViewById(R.id.btnPos);
        View viewDialogLine = view.findViewById(R.id.viewDialogLine);
        // setNegBtn runs before setPosBtn because it may swap the positive button's background
        // when that button is the only one.
        setTitle(tvPromptTitle);
        setMsg(tvPromptMsg);
        setNegBtn(btnNeg, btnPos, viewDialogLine);
        setPosBtn(btnPos);
    }

    private void setTitle(TextView tvPromptTitle) {
        if (isShowTitle) {
            // A null or empty title is replaced by R.string.title and stored back in the field.
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.title);
            }
            tvPromptTitle.setText(title);
        } else {
            tvPromptTitle.setVisibility(View.GONE);
        }
    }

    private void setMsg(TextView tvPromptMsg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.content);
        }
        tvPromptMsg.setText(msg);
    }

    private void setNegBtn(Button btnNeg, Button btnPos,View viewDialogLine) {
        if (isShowNegBtn) {
            if (TextUtils.isEmpty(negText)) {
                negText = getString(R.string.cancel);
            }
            btnNeg.setText(negText);
            btnNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then passes the clicked button view to the caller's
                    // listener, if any.
                    dismiss();
                    if (negListener != null) {
                        negListener.onClick(view);
                    }
                }
            });
        } else {
            // With no negative button, the divider is hidden too, and the positive button gets the
            // single-button background.
            btnNeg.setVisibility(View.GONE);
            viewDialogLine.setVisibility(View.GONE);
            btnPos.setBackgroundResource(R.drawable.dialog_prompt_single_selector);
        }
    }

    private void setPosBtn(Button btnPos) {
        // A null or empty text falls back to R.string.sure.
        if (TextUtils.isEmpty(posText)) {
            posText = getString(R.string.sure);
        }
        btnPos.setText(posText);
        btnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (posListener != null) {
                    posListener.onClick(view);
                }
            }
        });
    }

    /**
     * Turns the title on even for a null or empty title, which then shows the default title text.
     */
    public PromptDialog setTitle(String title) {
        isShowTitle = true;
        this.title = title;
        return this;
    }

    public PromptDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public PromptDialog setPositiveButton(String posText, View.OnClickListener listener) {
        this.posText = posText;
        this.posListener = listener;
        return this;
    }

    /**
     * Calling this is what makes the negative button visible; the listener may be null, in which
     * case the button only dismisses.
     */
    public PromptDialog setNegativeButton(String negText, View.OnClickListener listener) {
        isShowNegBtn = true;
        this.negText = negText;
        this.negListener = listener;
        return this;
    }

    /**
     * Delegates to DialogFragment.setCancelable and returns this for chaining.
     */
    public PromptDialog setIsCancelable(boolean isCancelable){
        setCancelable(isCancelable);
        return this;
    }

    /**
     * Read only in onStart, so it must be set before the dialog is shown.
     */
    public PromptDialog setIsPositionTop(boolean isPositionTop){
        this.isPositionTop = isPositionTop;
        return this;
    }
}
