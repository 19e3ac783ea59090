/*
 * A LinearLayoutManager whose scrolling can be switched off at run time. The flag is ANDed with
 * the parent's answer, so enabling it never lets a vertical manager scroll horizontally.
 */
package com.landetro.fast.library.util.recycle;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可以禁止滑动的LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 设置是否可以滑动
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
