// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：上面一排标签，下面是布局里写在它里面的内容（列表）。
 * 点标签在内容上方展开对应的面板，再点一次、点遮罩或 close() 收起。
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF8A00");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout mTabs;
    private final FrameLayout mBody;
    private final View mMask;
    private final FrameLayout mPanelContainer;
    private View[] mPanels = new View[0];
    private int mCurrentPosition = 0;   // 当前标签（最后点开的）
    private int mOpenPosition = -1;     // 展开的面板，-1 = 收起

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int tabHeight = Math.round(44 * context.getResources().getDisplayMetrics().density);

        mTabs = new LinearLayout(context);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));

        mBody = new FrameLayout(context);
        mMask = new View(context);
        mMask.setBackgroundColor(Color.parseColor("#88000000"));
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mBody.addView(mMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mPanelContainer = new FrameLayout(context);
        mPanelContainer.setVisibility(GONE);
        mBody.addView(mPanelContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        addView(mBody, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里写在菜单里面的内容移到面板下方
        List<View> contents = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTabs && child != mBody) {
                contents.add(child);
            }
        }
        for (int i = 0; i < contents.size(); i++) {
            removeView(contents.get(i));
            mBody.addView(contents.get(i), i, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        mTabs.removeAllViews();
        mPanelContainer.removeAllViews();
        int count = adapter.getMenuCount();
        mPanels = new View[count];
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(COLOR_NORMAL);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            View panel = adapter.getView(i, mPanelContainer);
            if (panel != null && panel.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = adapter.getBottomMargin(i);
                panel.setVisibility(GONE);
                mPanelContainer.addView(panel, params);
            }
            mPanels[i] = panel;
        }
    }

    /** 设置当前标签的文字 */
    public void setCurrentIndicatorText(String text) {
        View tab = mTabs.getChildAt(mCurrentPosition);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        }
    }

    /** 收起展开的面板，没有展开时什么也不做 */
    public void close() {
        if (mOpenPosition < 0) {
            return;
        }
        mOpenPosition = -1;
        mPanelContainer.setVisibility(GONE);
        mMask.setVisibility(GONE);
        updateTabs();
    }

    private void switchMenu(int position) {
        if (mOpenPosition == position) {
            close();
            return;
        }
        mCurrentPosition = position;
        mOpenPosition = position;
        for (int i = 0; i < mPanels.length; i++) {
            if (mPanels[i] != null) {
                mPanels[i].setVisibility(i == position ? VISIBLE : GONE);
            }
        }
        mMask.setVisibility(VISIBLE);
        mPanelContainer.setVisibility(VISIBLE);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == mOpenPosition);
            tab.setTextColor(i == mOpenPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
