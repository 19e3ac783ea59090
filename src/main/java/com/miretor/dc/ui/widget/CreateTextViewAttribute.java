/*
 * Builds a standalone TextView with the given text, size, color, background and horizontal
 * margins, ready to be added to a LinearLayout.
 */
package com.miretor.dc.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 创建TextView
 */
public class CreateTextViewAttribute {

    public static TextView setAttribute(Context context, String text, int textSize, int margin, int color, Drawable drawable) {
        TextView textView = new TextView(context);
        // The size is taken in dp rather than sp, so it does not follow the user's font-scale
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTextColor(color);
        textView.setCompoundDrawablePadding(5);
        textView.setBackground(drawable);
        // These are LinearLayout params, so the returned view expects a LinearLayout parent. The
        // margin applies to the left and right sides only, in pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(text);
        return textView;
    }

}
