/*
 * Checks JsonUtil in both directions. toJsonString gets a map holding a string, an int, a list, an
 * int array, a BigDecimal and a nested map, and the text is read back with org.json; a null map is
 * expected to give an empty string. fromJson is given a Gson TypeToken. arrayToJson is expected to
 * refuse an argument that is not an array.
 */
package com.velletix.action.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Maps with nested lists, arrays and maps become JSON text; JSON text becomes the type asked for. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void convertsBothWays() throws Exception {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("live", true);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("photoType", "FACE_COLLECT");
        params.put("count", 2);
        params.put("photos", Arrays.asList("a.jpg", "b.jpg"));
        params.put("scores", new int[]{90, 85});
        // Expected back as the text 1.50, so the trailing zero of the BigDecimal is kept.
        params.put("fee", new BigDecimal("1.50"));
        params.put("check", inner);

        JSONObject json = new JSONObject(JsonUtil.toJsonString(params));
        assertEquals("FACE_COLLECT", json.getString("photoType"));
        assertEquals(2, json.getInt("count"));
        assertEquals("b.jpg", json.getJSONArray("photos").getString(1));
        assertEquals(85, json.getJSONArray("scores").getInt(1));
        assertEquals("1.50", json.getString("fee"));
        assertTrue(json.getJSONObject("check").getBoolean("live"));
        assertEquals("", JsonUtil.toJsonString(null));

        // The anonymous TypeToken subclass carries the generic type List<String> to the parser at
        // runtime.
        List<String> photos = JsonUtil.fromJson("[\"a.jpg\",\"b.jpg\"]", new TypeToken<List<String>>() {
        }.getType());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), photos);

        // A plain string is expected to raise a JSONException whose message starts with Not a
        // primitive data; returning normally fails the test.
        try {
            JsonUtil.arrayToJson("not an array");
            fail("a non-array must be refused");
        } catch (JSONException e) {
            assertTrue(e.getMessage().startsWith("Not a primitive data"));
        }
    }
}
