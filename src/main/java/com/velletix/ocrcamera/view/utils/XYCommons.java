/*
 * Static helpers for typed reads from a Map<String, Object>, URL encoding, formatting face points
 * as a JSON string, and building a signed header. Each map getter returns its default when the map
 * is null, the key is missing or the value has another runtime type.
 */
package com.velletix.ocrcamera.view.utils;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class XYCommons {

    /**
     * Builds ten digits, each 0 to 9 from Math.random, so the result can start with 0, e.g.
     * "0481937265".
     */
    private static synchronized String generateRandomDigits() {
        StringBuilder randomBuilder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            int digit = (int) (Math.random() * 10);
            randomBuilder.append(digit);
        }
        return randomBuilder.toString();
    }

    /**
     * The cast isn't checked here, so a wrong type throws ClassCastException only when the caller
     * uses the result as T.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        return (T) obj;
    }

    public static boolean getBoolean(Map<String, Object> source, String key, boolean defaultValue) {
        if (source == null) return defaultValue;
        Object value = source.get(key);
        // Only a real Boolean counts, so the string "true" gives defaultValue.
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else {
            return defaultValue;
        }
    }

    public static byte[] getBytes(Map<String, Object> source, String key) {
        if (source == null) return null;
        Object value = source.get(key);
        if (value instanceof byte[]) {
            return (byte[]) value;
        } else {
            return null;
        }
    }

    public static String getEncodeString(String strSrc) {
        String urlEncode;
        try {
            // Spaces become "+" and non-ASCII text becomes %XX escapes of its UTF-8 bytes. A null
            // input throws inside the try and ends up as "".
            urlEncode = URLEncoder.encode(strSrc, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            XYAWLogger.e(e.getMessage());
            urlEncode = "";
        }
        return urlEncode;
    }

    /**
     * 取边框信息得json字符串
     */
    public static String getFaceInfo4JsonStr(float[] eye_center, float[] mouth_top, float[] face_rect) {
        // JSON numbers always need a dot as decimal separator
        return String.format(Locale.US, "{\"eye_center\":{\"x\":%f,\"y\":%f},\"mouth_top\":{\"x\":%f,\"y\":%f},\"face_rect\":{\"x\":%f,\"y\":%f,\"w\":%f,\"h\":%f}}",
                eye_center[0], eye_center[1],
                mouth_top[0], mouth_top[1],
                face_rect[0], face_rect[1], face_rect[2], face_rect[3]);
    }

    public static float getFloat(Map<String, Object> source, String key, float defaultValue) {
        if (source == null) return defaultValue;
        Object value = source.get(key);
        // Only Float counts, so 1.5 stored as a Double gives defaultValue.
        if (value instanceof Float) {
            return (Float) value;
        } else {
            return defaultValue;
        }

    }

    /**
     * Result is "<token>#appid=...&timestamp=...&r=...", where token is XYHmacUtil.encryptHMAC
     * over that exact query string with the secret.
     */
    public static synchronized String getHeader(String appId, String secret) {
        // The timestamp is in milliseconds. This lock is shared with generateRandomDigits, which
        // is also static synchronized and can be re-entered from here.
        String timeStamp = "" + System.currentTimeMillis();
        String random = generateRandomDigits();

        String query = String.format(Locale.getDefault(), "appid=%s&timestamp=%s&r=%s", appId, timeStamp, random);

        String token = XYHmacUtil.encryptHMAC(query, secret);

        return token + '#' + query;
    }

    public static int getInt(Map<String, Object> source, String key, int defaultValue) {
        if (source == null) return defaultValue;
        Object value = source.get(key);
        // Only Integer counts, so a Long or a numeric string gives defaultValue.
        if (value instanceof Integer) {
            return (Integer) value;
        } else {
            return defaultValue;
        }
    }

    public static String getString(Map<String, Object> source, String key, String defaultValue) {
        if (source == null) return defaultValue;
        Object value = source.get(key);
        String result;
        // An empty string is treated like a missing key and gives defaultValue.
        if (value instanceof String && (result = (String) value).length() != 0) {
            return result;
        } else {
            return defaultValue;
        }
    }

    public static boolean hasKey(Map<String, Object> source, String key) {
        if (source == null) return false;
        // A key mapped to null counts as absent, the same as a missing key.
        return source.get(key) != null;
    }

}
