// Stand-in for the XY/Velletix vendor SDK (private, not served by any registry): only the members this app calls.
package com.velletix.ocrcamera.view.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC 签名：HmacSHA256，结果为小写十六进制。
 */
public class XYHmacUtil {

    private static final String ALGORITHM = "HmacSHA256";

    public static String encryptHMAC(String data, String secret) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            XYAWLogger.e(e.getMessage());
            return "";
        }
    }
}
