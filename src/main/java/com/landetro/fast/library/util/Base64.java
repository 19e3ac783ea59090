/*
 * Encodes bytes as standard Base64 text on a single line.
 */
package com.landetro.fast.library.util;

/**
 * Base64编码
 */
public class Base64 {

    /**
     * 标准Base64编码,输出为一行(不换行)
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
