// Stand-in for baiiu DropDownMenu (com.baiiu.filter, not served by the registry): only the members this app calls.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉菜单的数据：每个标签一个标题和一个下拉面板。
 */
public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /** 面板底部留出的距离（px） */
    int getBottomMargin(int position);

    /** 第 position 个标签的面板，parentContainer 是放面板的容器 */
    View getView(int position, FrameLayout parentContainer);
}
