/*
 * Shows a two-button confirm/cancel dialog at 80% of the screen width and reports which button was
 * pressed. The constructor builds the dialog and shows it at once, so callers fill in its text
 * afterwards with update(). Either button dismisses the dialog before calling the matching
 * listener method.
 */
package com.miretor.dc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miretor.dc.R;

/**
 * 选择提示弹窗
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTV;
    private TextView mBodyTV;
    private TextView mConfirmTV;
    private TextView mCancelTV;

    private PromptDialogListener mListener;

    public interface PromptDialogListener {
        void confirm();
        void cancel();
    }

    public PromptDialog(@NonNull Context context, PromptDialogListener listener) {
        super(context);
        mListener = listener;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_choose_prompt_dialog, null);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        initView(view);
        show();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is applied after show(). For example, a display 1080 pixels wide gives
        // (int)(1080 * 0.8) = 864.
        params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
    }

    private void initView(View view) {
        mTitleTV = view.findViewById(R.id.dialog_choose_prompt_title_tv);
        mBodyTV = view.findViewById(R.id.dialog_choose_prompt_body_tv);
        mCancelTV = view.findViewById(R.id.dialog_prompt_choose_cancel_tv);
        mCancelTV.setOnClickListener(this);
        mConfirmTV = view.findViewById(R.id.dialog_prompt_choose_confirm_tv);
        mConfirmTV.setOnClickListener(this);
    }

    /**
     * Sets the text on the already-visible dialog. Note that cancelText comes before confirmText
     * here, the reverse of the order in which the fields are assigned.
     */
    public void update(String title, String body, String cancelText, String confirmText) {
        mTitleTV.setText(title);
        mBodyTV.setText(body);
        mConfirmTV.setText(confirmText);
        mCancelTV.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener that opens another
        // dialog does so after this one has closed. The listener given to the constructor must be
        // non-null for either button.
        switch (v.getId()){
            case R.id.dialog_prompt_choose_cancel_tv:
                dismiss();
                mListener.cancel();
                break;
            case R.id.dialog_prompt_choose_confirm_tv:
                dismiss();
                mListener.confirm();
                break;
            default:
                break;
        }
    }

}
