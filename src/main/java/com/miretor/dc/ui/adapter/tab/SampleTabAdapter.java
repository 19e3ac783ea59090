/*
 * Feeds a ViewPager with fragments and their tab titles, both replaced together through update,
 * which also tells the pager to refresh; until update runs the pager sees zero pages.
 */
package com.miretor.dc.ui.adapter.tab;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能/Function：Tab的基础适配器
 */
public class SampleTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> data;
    private String[] titles;

    public SampleTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    public void update(List<Fragment> data, String[] titles) {
        this.data = data;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the array passed to update must have an entry
        // for each fragment.
        return titles[position];
    }

}
