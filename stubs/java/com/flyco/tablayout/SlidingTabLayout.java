// Stand-in for FlycoTabLayout (not served by the registry): only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 可横向滚动的标签栏，和 ViewPager 联动：点标签切换页面，翻页时移动下划线。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF8A00");
    private static final int COLOR_UNSELECTED = Color.parseColor("#666666");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        // The AttributeSet goes only to the superclass. Here the tab colours, indicator height and
        // text size are fixed, whereas the library reads them from its layout attributes.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * 每个标题一个标签，和 viewPager 联动
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        // The titles are not checked here. The library throws IllegalStateException when the
        // titles are null or empty, or when their count differs from the adapter's page count.
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Only page selection is tracked, so the underline jumps to the new tab. The library also
        // listens to onPageScrolled and slides the indicator along with the swipe offset.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        updateTabSelection(viewPager.getCurrentItem());
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /**
     * 选中标签并切换到对应页面；超出范围时不做任何事
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getTabCount()) {
            return;
        }
        updateTabSelection(currentTab);
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab != null) {
            // 选中标签下方的下划线
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
