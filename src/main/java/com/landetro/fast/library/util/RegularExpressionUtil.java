/*
 * Checks the format of phone and ID-card numbers against precompiled patterns; null input returns
 * false.
 */
package com.landetro.fast.library.util;

import java.util.regex.Pattern;

/**
 * 正则校验工具
 */
public class RegularExpressionUtil {
    /**
     * 大陆11位手机号
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 18位身份证号(17位数字+数字或X),或15位老身份证号
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");

    /**
     * 校验手机号
     */
    public static boolean verifyPhone(String phone) {
        // matches() must cover the whole string, so "13912345678 " with a trailing space fails.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 校验身份证号
     */
    public static boolean verifyIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }
}
