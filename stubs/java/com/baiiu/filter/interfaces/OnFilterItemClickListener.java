// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter.interfaces;

/**
 * 列表项点击
 */
public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
