// Stand-in for youth banner (not served by the registry): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：内部一个 ViewPager，每张图一页 ImageView，由 ImageLoader 加载。
 * 点击某页：设置了 OnBannerListener 时回调该页下标（从 0 开始），否则交给 Banner 自己的点击监听。
 * 多于一张图时自动轮播。
 */
public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 3000;

    private final ViewPager mViewPager;
    private final List<Object> mImages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private boolean mAutoPlay;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (mAutoPlay && count > 1) {
                // At the last image this wraps to index 0 by smooth-scrolling back across every
                // page, unlike the library Banner, which adds an extra page at each end so that it
                // keeps scrolling forward in an endless loop.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                mHandler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 轮播样式（不显示指示器，忽略） */
    public void setBannerStyle(int bannerStyle) {
    }

    /** 指示器位置（不显示指示器，忽略） */
    public void setIndicatorGravity(int gravity) {
    }

    public void setBannerAnimation(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    /**
     * 按当前图片列表重建页面，并开始自动轮播。
     */
    public void start() {
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    } else {
                        Banner.this.performClick();
                    }
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
            }
            pages.add(imageView);
        }
        mViewPager.setAdapter(new BannerPagerAdapter(pages));
        startAutoPlay();
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mImages.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, DELAY_TIME);
        }
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private static class BannerPagerAdapter extends PagerAdapter {
        private final List<View> mPages;

        BannerPagerAdapter(List<View> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
