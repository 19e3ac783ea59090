/*
 * Singleton that loads a URL into an ImageView through Glide with placeholder and error drawables,
 * optionally at a fixed size. init stores a Context that every later load binds to; until then
 * each load binds to the view's own context.
 */
package com.landetro.fast.library.network;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载(Glide)
 */
public class GlideManager {
    private static volatile GlideManager glideManager;
    private Context context;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static GlideManager getInstance() {
        if (glideManager == null) {
            synchronized (GlideManager.class) {
                if (glideManager == null) {
                    glideManager = new GlideManager();
                }
            }
        }
        return glideManager;
    }

    private GlideManager() {
    }

    /**
     * 保存加载图片用的Context
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 加载图片
     *
     * @param placeholderRes 加载中的图片
     * @param errorRes       加载失败的图片
     */
    public void loadImg(String url, int placeholderRes, int errorRes, ImageView iv) {
        // Glide ties the request's lifecycle to the context passed to with, so the stored context
        // decides when pending loads are cleared.
        Glide.with(getContext(iv))
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes))
                .into(iv);
    }

    /**
     * 加载图片并指定宽高(px)
     */
    public void loadImg(String url, int placeholderRes, int errorRes, int width, int height, ImageView iv) {
        // override makes Glide decode at width by height pixels, e.g. 200 by 200, instead of the
        // view's measured size.
        Glide.with(getContext(iv))
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes).override(width, height))
                .into(iv);
    }

    /**
     * Nothing guarantees that init ran, so the ImageView's context is the fallback.
     */
    private Context getContext(ImageView iv) {
        return context != null ? context : iv.getContext();
    }
}
