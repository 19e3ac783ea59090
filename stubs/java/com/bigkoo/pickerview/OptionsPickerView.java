// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的选项选择器：一级，或省/市/区那样联动的三级滚轮。点“确定”回调各级选中的下标。
 * 用法：new OptionsPickerView.Builder(context, listener).setTitleText(title).build()，再 setPicker(..)，需要时 show()。
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog mDialog;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    private OptionsPickerView(Builder builder) {
        Context context = builder.mContext;
        mListener = builder.mListener;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(15 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = createText(context, "取消", padding);
        TextView title = createText(context, builder.mTitle, padding);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#333333"));
        TextView submit = createText(context, "确定", padding);
        topBar.addView(cancel);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submit);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelsLayout = new LinearLayout(context);
        for (int i = 0; i < mWheels.length; i++) {
            final int level = i;
            // These are plain platform NumberPicker wheels. The library draws its own wheel view
            // and offers styling options for it, and this stub has none of those options.
            mWheels[i] = new NumberPicker(context);
            mWheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    relink(level);
                }
            });
            wheelsLayout.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(), mWheels[2].getValue(), v);
                }
                mDialog.dismiss();
            }
        });

        // Here the picker is always a Dialog. By default the library instead attaches the picker
        // to the activity's decor view and slides it up from the bottom, and it uses a dialog only
        // when asked to.
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setPicker(null, null, null);
    }

    private static TextView createText(Context context, String text, int padding) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#FF8A00"));
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /** 一级选项 */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    /** 三级联动选项：options2Items.get(i) 是第 i 个一级项的二级列表，options3Items.get(i).get(j) 同理 */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        mWheels[1].setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        mWheels[2].setVisibility(options3Items != null ? View.VISIBLE : View.GONE);
        fill(mWheels[0], options1Items);
        relink(0);
    }

    /** 选中第 option1 个一级项（下级回到第一项） */
    public void setSelectOptions(int option1) {
        if (option1 >= mWheels[0].getMinValue() && option1 <= mWheels[0].getMaxValue()) {
            mWheels[0].setValue(option1);
            relink(0);
        }
    }

    public void show() {
        mDialog.show();
    }

    /** 上一级变了，下面各级换成对应的列表并回到第一项 */
    private void relink(int level) {
        int option1 = mWheels[0].getValue();
        if (level == 0) {
            fill(mWheels[1], mOptions2Items != null && option1 < mOptions2Items.size() ? mOptions2Items.get(option1) : null);
        }
        int option2 = mWheels[1].getValue();
        if (level <= 1) {
            List<List<T>> options3Lists = mOptions3Items != null && option1 < mOptions3Items.size() ? mOptions3Items.get(option1) : null;
            fill(mWheels[2], options3Lists != null && option2 < options3Lists.size() ? options3Lists.get(option2) : null);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, count)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitle = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
