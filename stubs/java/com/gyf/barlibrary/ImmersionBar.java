// Stand-in for ImmersionBar (com.gyf.barlibrary, not served by the registry): only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个 Activity 一个的沉浸式状态栏帮助类：先设置，再由 init() 应用到窗口。
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> sBars = new WeakHashMap<>();

    private final Activity mActivity;
    private boolean mKeyboardEnable;
    private boolean mFitsSystemWindows;
    private int mStatusBarColorRes;         // 0 = 未设置，透明状态栏
    private boolean mStatusBarDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /**
     * @param statusBarColor 颜色资源 id
     */
    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColorRes = statusBarColor;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mStatusBarDarkFont = isDarkFont;
        return this;
    }

    /**
     * @param statusAlpha 不支持深色字体的系统（6.0 以下）上给状态栏加深的透明度；这里的系统都支持，不用
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mStatusBarDarkFont = isDarkFont;
        return this;
    }

    /** 清掉之前的设置 */
    public ImmersionBar reset() {
        mKeyboardEnable = false;
        mFitsSystemWindows = false;
        mStatusBarColorRes = 0;
        mStatusBarDarkFont = false;
        return this;
    }

    /** 把当前设置应用到窗口 */
    public void init() {
        Window window = mActivity.getWindow();
        if (window == null) {
            return;
        }
        // Only the setStatusBarColor route is taken here. The library also handles pre-Lollipop
        // systems with a translucent status bar and a view it inserts to act as the coloured bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int color = mStatusBarColorRes != 0 ? ContextCompat.getColor(mActivity, mStatusBarColorRes) : Color.TRANSPARENT;
        window.setStatusBarColor(color);

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (mStatusBarDarkFont) {
            // Here dark icons come only from the platform light-status-bar flag. The library
            // additionally makes vendor-specific calls on some systems.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (mStatusBarColorRes == 0 && !mFitsSystemWindows) {
            // 没有状态栏颜色时内容延伸到状态栏下面
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decorView.setSystemUiVisibility(flags);

        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
        }
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** 释放这个 Activity 的状态 */
    public void destroy() {
        sBars.remove(mActivity);
    }
}
