// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter.interfaces;

/**
 * 筛选完成
 */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
