/*
 * Implements a numeric keypad dialog that builds a digit string in an EditText, one key press at a
 * time. Each key click reads the field, changes the text and writes it back. Confirm hands the
 * current text to the listener and then closes the dialog. A preset value can be given through
 * setCounts either before or after the dialog is created. Before creation it is only stored, and
 * onCreate copies it into the field once the view exists.
 */
package com.landetro.fast.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.landetro.fast.library.R;

public class MyCountDialog extends Dialog {
    private EditText et_result;
    private String mCount;
    private OnMyDialogListener listener;

    public MyCountDialog(Context context) {
        super(context, R.style.alert_dialog);
        // Back press can close the dialog, but a tap outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so that the listener and preset value can be chained after the constructor.
     */
    public MyCountDialog setMyListener(OnMyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_abnormal);

        et_result = findViewById(R.id.et_result);
        findViewById(R.id.num0).setOnClickListener(keyClickListener);
        findViewById(R.id.num1).setOnClickListener(keyClickListener);
        findViewById(R.id.num2).setOnClickListener(keyClickListener);
        findViewById(R.id.num3).setOnClickListener(keyClickListener);
        findViewById(R.id.num4).setOnClickListener(keyClickListener);
        findViewById(R.id.num5).setOnClickListener(keyClickListener);
        findViewById(R.id.num6).setOnClickListener(keyClickListener);
        findViewById(R.id.num7).setOnClickListener(keyClickListener);
        findViewById(R.id.num8).setOnClickListener(keyClickListener);
        findViewById(R.id.num9).setOnClickListener(keyClickListener);
        findViewById(R.id.cancel).setOnClickListener(keyClickListener);
        findViewById(R.id.confirm).setOnClickListener(keyClickListener);
        findViewById(R.id.clear).setOnClickListener(keyClickListener);
        findViewById(R.id.back).setOnClickListener(keyClickListener);
        // Applies a value passed to setCounts before onCreate; at that time et_result was still
        // null, so the text could not be set.
        setCounts(mCount);
    }

    // Library resource ids are not constant, so a switch cannot be used here
    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The text is read fresh and trimmed on every click, so each key builds on what is
            // shown. For example, "12" plus num3 gives "123", and back then gives "12".
            String result = et_result.getText().toString().trim();
            int id = view.getId();
            if (id == R.id.num0) {
                result += "0";
            } else if (id == R.id.num1) {
                result += "1";
            } else if (id == R.id.num2) {
                result += "2";
            } else if (id == R.id.num3) {
                result += "3";
            } else if (id == R.id.num4) {
                result += "4";
            } else if (id == R.id.num5) {
                result += "5";
            } else if (id == R.id.num6) {
                result += "6";
            } else if (id == R.id.num7) {
                result += "7";
            } else if (id == R.id.num8) {
                result += "8";
            } else if (id == R.id.num9) {
                result += "9";
            } else if (id == R.id.cancel) {
                // Cancel closes the dialog without calling the listener; setResult still writes
                // back the unchanged text afterwards.
                dismiss();
            } else if (id == R.id.confirm) {
                if (listener != null) {
                    // Confirm adds no digit, so the listener receives exactly the shown text,
                    // which may be an empty string.
                    listener.onConfirm(result);
                }
                dismiss();
            } else if (id == R.id.clear) {
                result = "";
            } else if (id == R.id.back) {
                // Guards against substring on empty text, so back does nothing when the field is
                // empty.
                if (result.length() > 0) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            setResult(result);
        }
    };

    private void setResult(String res) {
        et_result.setText(res);
    }

    /**
     * A null count is stored but leaves the field untouched. Before onCreate, only mCount is set.
     */
    public MyCountDialog setCounts(String count) {
        mCount = count;
        if (et_result != null && mCount != null) {
            et_result.setText(mCount);
        }
        return this;
    }

    /**
     * Callback for the confirm key; number is the trimmed keypad text.
     */
    public interface OnMyDialogListener {
        void onConfirm(String number);
    }
}
