package com.velletix.action.util;

import android.text.TextUtils;
import android.util.Base64;

import java.util.Collection;

/**
 * 验证帮助类
 */
public class ValidateUtil {

    /**
     * Base64编码
     */
    public static String base64Encode(byte[] input) {
        // Base64.DEFAULT wraps lines, and removing every whitespace character leaves one line. '*'
        // in the class never occurs in Base64 output.
        return Base64.encodeToString(input, Base64.DEFAULT)
                .replaceAll("[\\s*\t\n\r]", "");
    }

    /**
     * 判断Collection是否为空
     *
     * @param collection 需要校验的Collection对象
     */
    public static <T> boolean isEmptyCollection(Collection<T> collection) {

        return (collection == null || collection.isEmpty());
    }

    /**
     * 判断是否为空或空字符串
     *
     * @return 为空或空字符串返回true
     */
    public static boolean isNullOrEmpty(CharSequence str) {

        // The text "null" in any case, e.g. "NULL", also counts as empty.
        return (str == null || str.length() == 0 || "null".equalsIgnoreCase(str
                .toString()));
    }

    /**
     * 字符串是否是 "Y"
     *
     * @param code 需要校验的字符码
     */
    public static boolean isYes(String code) {

        if (isNullOrEmpty(code)) {
            return false;
        }

        // Exact match only: "y" or "yes" returns false.
        return "Y".equals(code);
    }

    /**
     * 是否为空字符串
     *
     * @param input 需要校验的字符串
     * @return {@link TextUtils#isEmpty(CharSequence)}
     */
    public static boolean isBlank(String input) {

        // Whitespace-only input such as "  " counts as blank.
        return TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim());
    }

    /**
     * inputType 等于1
     *
     * @param inputType inputType值
     */
    public static boolean equalsOne(int inputType) {

        return (1 == inputType);
    }

    /**
     * inputType 等于2
     *
     * @param inputType inputType值
     */
    public static boolean equalsTwo(int inputType) {

        return (2 == inputType);
    }

    /**
     * inputType 等于3
     *
     * @param inputType inputType值
     */
    public static boolean equalsThree(int inputType) {

        return (3 == inputType);
    }

}
