/*
 * Sets up the base library when the process starts. Logging follows the build's isLog flag, and a
 * non-empty dc.server system property replaces the default server address.
 */
package com.miretor.dc;

import android.app.Application;

import com.landetro.fast.library.FastConfig;

/**
 * 应用入口：初始化基础库
 */
public class MyApplication extends Application {

    /**
     * true = 马甲界面(SelfMainActivity)，false = 借款界面(MainActivity)；渠道检测通过后才改为false
     */
    public static boolean isVest = true;

    @Override
    public void onCreate() {
        super.onCreate();
        FastConfig config = FastConfig.getInstance().init(this)
                .setLoggable(BuildConfig.isLog)
                .setHttpLoggable(BuildConfig.isLog);
        // 后台地址（以 index.php/ 结尾），未设置时沿用 FastConfig 的默认地址
        String url = System.getProperty("dc.server");
        if (url != null && !url.isEmpty()) {
            config.setDefaultHttpUrl(url);
        }
        // Comes after the override, so the spider address copies whichever server address is in
        // effect; Glide is configured last.
        config.setSpiderUrl(config.getDefaultHttpUrl())
                .setGlide();
    }
}
