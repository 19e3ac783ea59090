/*
 * Checks XYCommons helpers: the signed request header, the face-point JSON, URL encoding and typed
 * reads from an Object map with defaults. The header test rebuilds the signature itself with the
 * JDK HmacSHA256 Mac and compares it with what getHeader returned.
 */
package com.velletix.ocrcamera.view.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The signed header, the face-frame JSON, URL encoding and the typed map getters. */
@RunWith(RobolectricTestRunner.class)
public class XYCommonsTest {

    @Test
    public void headerIsTheSignedQuery() throws Exception {
        String header = XYCommons.getHeader("app01", "s3cret");
        // Splits at the first #: the signature comes before it and the signed query after it.
        String[] parts = header.split("#", 2);
        // The query holds the app id, a 13-digit timestamp and a 10-digit random number; the
        // actual text is passed as the failure message.
        assertTrue(parts[1], parts[1].matches("appid=app01&timestamp=\\d{13}&r=\\d{10}"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("s3cret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signature = mac.doFinal(parts[1].getBytes(StandardCharsets.UTF_8));
        // The signature is expected as 64 lower-case hex digits; %064x keeps the leading zeros
        // that BigInteger drops.
        assertEquals(String.format("%064x", new BigInteger(1, signature)), parts[0]);
    }

    @Test
    public void faceInfoJsonAndEncoding() throws Exception {
        // The first array gives eye_center x and y, the second mouth_top x and y, and the third
        // the four face_rect values, with h the fourth, 120.
        JSONObject face = new JSONObject(XYCommons.getFaceInfo4JsonStr(new float[]{1.5f, 2f},
                new float[]{3f, 4.25f}, new float[]{10f, 20f, 100f, 120f}));
        assertEquals(1.5, face.getJSONObject("eye_center").getDouble("x"), 1e-6);
        assertEquals(4.25, face.getJSONObject("mouth_top").getDouble("y"), 1e-6);
        assertEquals(120, face.getJSONObject("face_rect").getDouble("h"), 1e-6);

        // Form-style encoding: UTF-8 bytes as %XX, a space as +, and & and = escaped; null gives
        // an empty string.
        assertEquals("%E5%BC%A0+%E4%B8%89%26a%3D1", XYCommons.getEncodeString("张 三&a=1"));
        assertEquals("", XYCommons.getEncodeString(null));
    }

    @Test
    public void typedGettersFallBackToTheDefault() {
        Map<String, Object> source = new HashMap<>();
        source.put("live", true);
        source.put("count", 3);
        source.put("countLong", 3L);
        source.put("score", 0.9f);
        source.put("name", "张三");
        source.put("empty", "");
        source.put("image", new byte[]{1, 2});
        source.put("none", null);

        assertTrue(XYCommons.getBoolean(source, "live", false));
        // A string under the key is not read as a boolean, so the default comes back.
        assertFalse(XYCommons.getBoolean(source, "name", false));
        assertEquals(3, XYCommons.getInt(source, "count", -1));
        // A Long under the key is not read as an int, so the default -1 comes back.
        assertEquals(-1, XYCommons.getInt(source, "countLong", -1));
        assertEquals(0.9f, XYCommons.getFloat(source, "score", 0f), 0f);
        assertEquals("张三", XYCommons.getString(source, "name", "无"));
        // An empty string counts as missing and gives the default.
        assertEquals("无", XYCommons.getString(source, "empty", "无"));
        assertArrayEquals(new byte[]{1, 2}, XYCommons.getBytes(source, "image"));
        // A non-byte-array value gives null, since getBytes takes no default.
        assertNull(XYCommons.getBytes(source, "name"));
        assertTrue(XYCommons.hasKey(source, "name"));
        // A key mapped to null is reported as absent.
        assertFalse(XYCommons.hasKey(source, "none"));
        // A null map gives the default rather than throwing.
        assertEquals(-1, XYCommons.getInt(null, "count", -1));
        // cast returns the value typed as its target, here String.
        String name = XYCommons.cast(source.get("name"));
        assertEquals("张三", name);
    }
}
