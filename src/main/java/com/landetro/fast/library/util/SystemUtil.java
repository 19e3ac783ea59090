/*
 * Static helpers that read device facts from the platform and hide the soft keyboard, keeping no
 * state. Brand, model and OS release come straight from Build fields. getIMEI tries the telephony
 * device id and falls back to ANDROID_ID.
 */
package com.landetro.fast.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统信息工具类
 */
public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备IMEI,取不到时使用ANDROID_ID,都取不到时返回""
     * <p>
     * Needs READ_PHONE_STATE. Newer systems refuse the device id to normal apps with a
     * SecurityException, hence the fallback.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService may return null when the service is not available, so the id is
            // read only when a TelephonyManager exists.
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            imei = null;
        }
        // A null id and an empty one both fall through to ANDROID_ID, and that lookup may itself
        // give null.
        if (StringUtil.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /**
     * 隐藏软键盘
     */
    public static void isGoneKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so nothing is done; the 0
        // asks for no extra hide flags.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
