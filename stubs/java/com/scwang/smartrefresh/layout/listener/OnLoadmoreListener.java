// Stand-in for SmartRefreshLayout 1.0.x (not served by the registry): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 上拉加载更多监听
 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
