// Stand-in for the XY/Velletix vendor SDK (private, not served by any registry): only the members this app calls.
package com.velletix.action.gson;

import java.lang.reflect.Type;

/**
 * SDK 里重新打包的 Gson，交给 com.google.gson.Gson 处理。
 */
public class Gson {

    private final com.google.gson.Gson mGson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }
}
