/*
 * Supplies a ViewPager with the fragment list given to update and reports zero pages until a list
 * arrives; unlike the titled variant it supplies no page titles, so the base adapter's default
 * title is used.
 */
package com.miretor.dc.ui.adapter.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter
{

    private List<Fragment> data;

    public TabAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        return data.get(position);
    }

    public void update(List<Fragment> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }
}
