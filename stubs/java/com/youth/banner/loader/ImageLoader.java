// Stand-in for youth banner (not served by the registry): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图图片加载器：Banner 为每张图建好 ImageView，再交给 displayImage 加载。
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
