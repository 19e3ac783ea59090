// Stand-in for youth banner (not served by the registry): only the members this app calls.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图切换动画，交给 Banner.setBannerAnimation。
 */
public class Transformer {

    /** 默认平移，不做额外变换 */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };

    /** 手风琴：离开中间的页面沿水平方向收拢 */
    public static final ViewPager.PageTransformer Accordion = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < -1 || position > 1 ? 1f : 1f - Math.abs(position));
        }
    };
}
