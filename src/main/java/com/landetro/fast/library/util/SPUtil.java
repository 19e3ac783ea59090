package com.landetro.fast.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类
 */
public class SPUtil {
    /**
     * 保存的文件名
     */
    private static final String FILE_NAME = "fast_library_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据,按值的类型存储
     * <p>
     * A null value removes the key. Types other than String/Boolean/Integer/Long/Float are stored
     * as their toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 获取字符串,不存在时返回""
     * <p>
     * A value stored under another type (e.g. a number) is returned as its text instead of
     * throwing.
     */
    public static String getString(Context context, String key) {
        Object value = getSp(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 获取布尔值,不存在时返回false
     */
    public static boolean getBoolean(Context context, String key) {
        Object value = getSp(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * 移除某个key
     */
    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
