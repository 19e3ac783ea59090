package com.landetro.fast.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用的简单工具
 */
public class SampleUtil {

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String msg) {
        // The message may be a server text that is null.
        Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 截取字符串的后n位,并拼接前后缀
     * 例如 ("6222020200001234", "工商银行尾号(", ")", 4) → "工商银行尾号(1234)"
     * <p>
     * A source shorter than n is used whole.
     */
    public static String splitSubString(String src, String prefix, String suffix, int n) {
        String end = src.length() > n ? src.substring(src.length() - n) : src;
        return prefix + end + suffix;
    }
}
