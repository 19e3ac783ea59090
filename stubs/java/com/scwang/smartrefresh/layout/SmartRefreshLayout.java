// Stand-in for SmartRefreshLayout 1.0.x (not served by the registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个内容子View（列表或滚动View）的刷新布局。
 * 内容到顶后继续下拉、超过触发距离松手 → onRefresh，直到 finishRefresh 才结束；
 * 开启加载更多时，内容到底后继续上拉、超过触发距离松手 → onLoadmore，直到 finishLoadmore 才结束。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    private boolean mEnableLoadmore = true;
    private boolean mEnableFooterTranslationContent = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private final int mTouchSlop;
    private final int mTriggerDistance;     // 松手触发的拖动距离（阻尼后）
    private float mDownY;
    private int mDragState = DRAG_NONE;
    private boolean mRefreshing;
    private boolean mLoading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableFooterTranslationContent(boolean enable) {
        mEnableFooterTranslationContent = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void finishRefresh() {
        // There is no delay here. In the library, the no-argument finishRefresh keeps the refresh
        // state on screen for a minimum time before it closes.
        finishRefresh(true);
    }

    /**
     * @param success false = 刷新失败；没有在刷新时什么也不做
     */
    public void finishRefresh(boolean success) {
        // success is ignored and the content jumps straight back. The library shows a success or
        // failure state in its header and animates the close.
        if (mRefreshing) {
            mRefreshing = false;
            moveContent(0);
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void finishLoadmore() {
        finishLoadmore(true);
    }

    /**
     * @param success false = 加载失败；没有在加载时什么也不做
     */
    public void finishLoadmore(boolean success) {
        // As in finishRefresh, success is ignored and the content returns at once, with no footer
        // state and no animation.
        if (mLoading) {
            mLoading = false;
            moveContent(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragState = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || mLoading) {
            return true;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接手的按下也由这里接手，后续事件才会到来
                mDownY = ev.getY();
                mDragState = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragState == DRAG_NONE) {
                    startDragIfPulled(dy);
                }
                if (mDragState == DRAG_DOWN) {
                    moveContent(Math.max(0, dy) / 2);
                } else if (mDragState == DRAG_UP && mEnableFooterTranslationContent) {
                    moveContent(Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(dy / 2);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragState = DRAG_NONE;
                moveContent(0);
                return true;
        }
        return true;
    }

    private boolean startDragIfPulled(float dy) {
        if (dy > mTouchSlop && !canContentScroll(-1)) {
            mDragState = DRAG_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !canContentScroll(1)) {
            mDragState = DRAG_UP;
        }
        return mDragState != DRAG_NONE;
    }

    private void release(float offset) {
        int state = mDragState;
        mDragState = DRAG_NONE;
        if (state == DRAG_DOWN && offset >= mTriggerDistance) {
            mRefreshing = true;
            moveContent(mTriggerDistance);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (state == DRAG_UP && mEnableLoadmore && -offset >= mTriggerDistance) {
            mLoading = true;
            moveContent(mEnableFooterTranslationContent ? -mTriggerDistance : 0);
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        } else {
            moveContent(0);
        }
    }

    private boolean canContentScroll(int direction) {
        View content = getChildAt(0);
        return content != null && content.canScrollVertically(direction);
    }

    private void moveContent(float offset) {
        View content = getChildAt(0);
        if (content != null) {
            // Offsets are applied instantly, with no animation, and no header or footer is drawn
            // in the gap. The library animates the content and shows its header and footer views
            // there.
            content.setTranslationY(offset);
        }
    }
}
