/*
 * Turns a string into the lowercase hex MD5 digest of its bytes in the platform default charset,
 * and a main method prints one example.
 */
package com.landetro.fast.library;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密类,提供MD5加密
 */

public class Md5Encryp {
    /**
     * MD5加密
     *
     * @param encry
     * @return
     */
    public static String encryption(String encry) {
        // This stays empty if MD5 is unavailable, so the caller gets "" rather than an exception.
        String encrystr = new String();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5"); //创建一个MD5算法对象
            md5.update(encry.getBytes()); //传入密码
            byte[] md5cipher = md5.digest(); //获得密文
            StringBuffer sbuffer = new StringBuffer("");
            for (int i = 0; i < md5cipher.length; i++) {
                int j = md5cipher[i];
                // Java bytes are signed, so a byte of -1 becomes 255 and prints as "ff".
                if (j < 0) j += 256;
                // Values below 16 need a leading zero, so 10 gives "0a" and each byte always adds
                // two characters, 32 in all.
                if (j < 16) {
                    sbuffer.append("0");
                }
                sbuffer.append(Integer.toHexString(j));
            }
            encrystr = sbuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encrystr;
    }

    public static void main(String[] args) {
        System.out.println(encryption("111111"));
    }
}
