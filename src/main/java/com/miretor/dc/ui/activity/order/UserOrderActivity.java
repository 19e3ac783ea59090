/*
 * Shows the user's orders as seven tabs, one per status title, and each tab is backed by a
 * UserOrderListFragment created with its index 0 to 6. initView creates the pager adapter first,
 * then fills it with fragments and binds the tab strip to the pager with the titles. Finally it
 * selects the tab named by the "loanType" extra. Swiping pages moves the strip through the
 * page-change listener. The screen uses no presenter.
 */
package com.miretor.dc.ui.activity.order;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miretor.dc.R;
import com.miretor.dc.ui.adapter.tab.TabAdapter;
import com.miretor.dc.ui.fragment.order.UserOrderListFragment;
import com.landetro.fast.library.mvp.BaseActivity;
import com.landetro.fast.library.mvp.BasePresenter;
import com.landetro.fast.library.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class UserOrderActivity extends BaseActivity implements IBaseView {
    private TabAdapter mTabAdapter;
    private SlidingTabLayout mTableLayout;

    @Override
    public BasePresenter createPresenter() {
        // The screen loads no data itself, so it has no presenter; each fragment handles its own
        // list.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_user_order;
    }

    @Override
    public void initView() {
        immersionBarReset(R.color.orange_dark);
        setTitle("我的订单");
        setTitleLeftBack(true, this);
        mTableLayout = findViewById(R.id.act_user_order_tl);
        ViewPager viewPager = findViewById(R.id.act_user_order_vp);
        initViewPager(viewPager);
        initTableLayout(mTableLayout);
        // Must follow initViewPager, because it fills mTabAdapter, which exists only after that
        // call.
        updateTabViewPager(viewPager, mTableLayout);
        initIntent();
    }

    private void initIntent(){
        // A missing extra gives 0, which selects the first tab, "全部".
        int loanType = getIntent().getIntExtra("loanType", 0);
        if(loanType<=mTableLayout.getTabCount()){
            mTableLayout.setCurrentTab(loanType);
        }
    }

    private void initTableLayout(SlidingTabLayout tableLayout) {
        tableLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager(ViewPager viewPager) {
        mTabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip's highlighted tab in step when the user swipes between pages.
                mTableLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTabViewPager(ViewPager viewPager, SlidingTabLayout tableLayout) {
        List<Fragment> fragmentList = new ArrayList<>();
        String title[] = {"全部", "待还款", "待确认", "待绑卡", "待审核", "失败", "已完成"};
        for (int i = 0; i < title.length; i++) {
            // Fragment i matches title[i], so for example index 1 is the "待还款" list.
            fragmentList.add(UserOrderListFragment.getInstance(i));
        }
        mTabAdapter.update(fragmentList);
        // Called after the adapter holds all seven fragments, so the title count matches the page
        // count.
        tableLayout.setViewPager(viewPager, title);
    }
}
