/*
 * Reports the channel name as the product flavor compiled into BuildConfig, so the value is fixed
 * for each build.
 */
package com.miretor.dc.config;

import android.content.Context;

import com.miretor.dc.BuildConfig;

/**
 * 渠道配置
 */
public class FlavorsConfig {

    /**
     * 获取渠道名称（渠道检测的 market_name）
     */
    public static String getChannelName(Context context) {
        return BuildConfig.FLAVOR;
    }
}
