package com.landetro.fast.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 当前时间,例如 "2024-05-01-103015"
     * <p>
     * Used as a folder in OSS object keys, so it holds no '/', space or ':'.
     */
    public static String formatCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 年月日时分秒,例如 "20240501103015"
     */
    public static String formatCurrentTimeYMDHMS() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
