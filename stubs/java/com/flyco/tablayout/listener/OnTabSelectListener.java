// Stand-in for FlycoTabLayout (not served by the registry): only the members this app calls.
package com.flyco.tablayout.listener;

/**
 * 标签点击监听
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
