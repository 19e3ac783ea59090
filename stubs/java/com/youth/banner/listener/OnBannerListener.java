// Stand-in for youth banner (not served by the registry): only the members this app calls.
package com.youth.banner.listener;

/**
 * 轮播图点击监听，position 从 0 开始，对应图片列表的下标。
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
