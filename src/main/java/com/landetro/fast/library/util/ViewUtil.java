/*
 * Sets a view's height to the screen width divided by ratio, so a 1080-pixel screen with ratio 2
 * gives 540, and creates match-parent params when the view has none.
 */
package com.landetro.fast.library.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View工具类
 */
public class ViewUtil {

    /**
     * 根据手机的宽度设置Banner的高度,使 宽:高 = ratio
     */
    public static void setWidthHeightRatio(View view, float ratio) {
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int height = (int) (screenWidth / ratio);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
