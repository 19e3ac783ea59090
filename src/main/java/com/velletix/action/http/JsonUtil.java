/*
 * Converts Java maps, collections and arrays into org.json values for request bodies, and parses
 * JSON with Gson. The map, collection and array converters pass each element through wrap, which
 * recurses into nested containers. wrap keeps JSON values, boxed primitives and strings, turns
 * other java.* objects into their toString text and maps everything else to null.
 */
package com.velletix.action.http;

import com.velletix.action.gson.Gson;
import com.velletix.camera.view.log.LogUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static <T> T fromJson(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    public static JSONArray arrayToJson(Object array) throws JSONException {
        // Non-array input throws JSONException; a null argument throws NullPointerException from
        // getClass.
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + array.getClass());
        }
        final int length = Array.getLength(array);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            jsonArray.put(wrap(Array.get(array, i)));
        }
        return jsonArray;
    }

    /**
     * 把集合转成JSON 数组
     */
    public static JSONArray collectionToJson(Collection<?> collection) {
        JSONArray jsonArray = new JSONArray();
        if (collection != null) {
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext()) {
                jsonArray.put(wrap(iterator.next()));
            }
        }

        return jsonArray;
    }

    /**
     * 把Map转成json 对象
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // A non-string key fails this cast with ClassCastException, and a null key throws
            // NullPointerException.
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                // org.json removes a key that is put with a null value, so entries whose value
                // wraps to null are left out.
                jsonObject.put(key, wrap(entry.getValue()));
            } catch (JSONException e) {
                LogUtil.error(e.toString());
            }
        }
        return jsonObject;
    }


    private static Object wrap(Object o) {
        if (o == null) {
            return null;
        }

        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }

        try {
            if (o instanceof Collection) {
                // For example, a List of "a" and 1 becomes the JSON array ["a",1].
                return collectionToJson((Collection) o);
            } else if (o.getClass().isArray()) {
                return arrayToJson(o);
            }

            if (o instanceof Map) {
                return mapToJson((Map) o);
            }

            if (o instanceof Boolean || o instanceof Byte || o instanceof Character
                    || o instanceof Double || o instanceof Float || o instanceof Integer
                    || o instanceof Long || o instanceof Short || o instanceof String) {
                return o;
            }

            // For example, a java.math.BigDecimal becomes its toString text.
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached for unsupported types and when wrapping throws, for example when getPackage
        // returns null.
        return null;
    }

    public static String toJsonString(Map<?, ?> params) {
        try {
            JSONObject jsonObject = JsonUtil.mapToJson(params);
            if (jsonObject == null) {
                return "";
            }
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
