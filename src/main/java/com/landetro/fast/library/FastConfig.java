/*
 * Holds library-wide settings in one lazily created instance that callers configure through
 * chained setters. init stores the Context and registers a Logger adapter whose log check reads
 * the isLoggable field on each call, so setLoggable still takes effect after init.
 * setDefaultHttpUrl and setSpiderUrl pass work on to NetWorkManager, and setGlide hands the stored
 * Context to GlideManager, so init has to run before setGlide. The remaining fields are plain
 * values exposed through getters.
 */
package com.landetro.fast.library;

import android.content.Context;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.landetro.fast.library.network.GlideManager;
import com.landetro.fast.library.network.NetWorkManager;

import java.util.Map;

/**
 * 配置文件,用来管理一些相关的配置
 */

public class FastConfig {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built object.
     */
    private static volatile FastConfig fastConfig;
    private Context context;
    private String spiderAppKey;
    private String spiderSecristKey;
    private String token;
    private boolean isLoggable = false;
    private boolean isHttpLoggable = false;
    private String defaultHttpUrl = "http://api.lending.example/index.php/";
    private String defaultHttpsUrl = "https://auth.test.shipping.example:8443";
    private String[] httpsHostNames = {"auth.shipping.example", "auth.eu.shipping.example", "auth.au.shipping.example",
            "auth.asia.shipping.example", "auth.us.shipping.example", "auth.test.shipping.example", "auth.uat.shipping.example",
            "auth.sandbox.shipping.example", "auth.dev.shipping.example"};
    private Map<String, String> headerMap;
    private boolean isResponseJson = true;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static FastConfig getInstance() {
        if (fastConfig == null) {
            synchronized (FastConfig.class) {
                if (fastConfig == null) {
                    fastConfig = new FastConfig();
                }
            }
        }
        return fastConfig;
    }

    private FastConfig() {
    }

    /**
     * 初始化
     *
     * @param context
     */
    public FastConfig init(Context context) {
        this.context = context;
        // Each call to init adds one more adapter to Logger's list.
        initLogger();
        return this;
    }

    /**
     * 设置是否输出日志
     *
     * @param isLoggable
     */
    public FastConfig setLoggable(boolean isLoggable) {
        this.isLoggable = isLoggable;
        return this;
    }

    /**
     * 设置是否输出网络请求日志
     * @param isHttpLoggable
     */
    public FastConfig setHttpLoggable(boolean isHttpLoggable) {
        this.isHttpLoggable = isHttpLoggable;
        return this;
    }

    public FastConfig setDefaultHttpUrl(String defaultHttpUrl) {
        // The field is assigned first, and then NetWorkManager's init is run again on every call.
        this.defaultHttpUrl = defaultHttpUrl;
        NetWorkManager.getInstance().init();
        return this;
    }

    public FastConfig setSpiderUrl(String spiderUrl) {
        NetWorkManager.getInstance().initSpider(spiderUrl);
        return this;
    }

    /**
     * 设置图片加载器
     */
    public FastConfig setGlide() {
        // Uses the Context stored by init. Before init has run, that Context is null.
        GlideManager.getInstance().init(context);
        return this;
    }

    /**
     * 设置token
     *
     * @param token
     * @return
     */
    public FastConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public FastConfig setSpiderAppKey(String spiderAppKey) {
        this.spiderAppKey = spiderAppKey;
        return this;
    }

    public FastConfig setSpiderSecristKey(String spiderSecristKey) {
        this.spiderSecristKey = spiderSecristKey;
        return this;
    }

    /**
     * 初始化logger日志
     */
    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("MyTAG")
                .build();
        // The anonymous adapter reads the outer isLoggable field each time it is asked, not a copy
        // taken here. Because the flag defaults to false, nothing is printed until
        // setLoggable(true) is called.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return isLoggable;
            }
        });
    }

    public boolean isLoggable() {
        return this.isLoggable;
    }

    public boolean isHttpLoggable() {
        return this.isHttpLoggable;
    }

    public String getDefaultHttpUrl() {
        return defaultHttpUrl;
    }

    public String getDefaultHttpsUrl() {
        return defaultHttpsUrl;
    }

    /**
     * From here on the setters return void, so they can't be chained like the ones above.
     */
    public void setDefaultHttpsUrl(String defaultHttpsUrl) {
        this.defaultHttpsUrl = defaultHttpsUrl;
    }

    /**
     * This is null until setHeaderMap is called.
     */
    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public boolean isResponseJson() {
        return isResponseJson;
    }

    public void setResponseJson(boolean responseJson) {
        isResponseJson = responseJson;
    }

    /**
     * Returns the array itself, so writes to it by a caller change this configuration.
     */
    public String[] getHttpsHostNames() {
        return httpsHostNames;
    }

    public void setHttpsHostNames(String[] httpsHostNames) {
        this.httpsHostNames = httpsHostNames;
    }

    public String getSpiderAppKey() {
        return spiderAppKey;
    }

    public String getSpiderSecristKey() {
        return spiderSecristKey;
    }

    public String getToken() {
        return token;
    }

    public Context getContext() {
        return context;
    }
}
