// Stand-in for SmartRefreshLayout 1.0.x (not served by the registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局：只作为监听回调的参数类型使用。
 */
public interface RefreshLayout {
}
