/*
 * Sends face service requests as JSON POSTs through HttpRequestUtil to paths under one base URL.
 * The raw response string goes to a ResultCallback, and the call is skipped when the callback is
 * null. The switch query runs on a new thread, while faceCollect blocks the calling thread.
 */
package com.velletix.action.http;

import com.velletix.action.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceApi {


    /**
     * 拼接请求的API路径
     */
    public static String buildUrl(String apiPath) {
        return "https://api.faceservice.example/gateway/face-core/face/v1" + apiPath;
    }

    /**
     * 人脸采集状态查询
     */
    public static void queryFaceCollectSwitch(final ResultCallback callback) {

        final String urlPath = buildUrl("/queryFaceCollectSwitch");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("configCode", "faceCollect");
                params.put("configType", "COMMON");
                String result = HttpRequestUtil.postJson(urlPath, params);
                notifyCallback(callback, result);
            }
        }).start();
    }


    /**
     * 人脸采集
     */
    public static void faceCollect(List<String> photos, ResultCallback callback) {
        String url = buildUrl("/faceCollect");

        Map<String, Object> params = new HashMap<>();
        params.put("photos", photos);
        params.put("photoType", "FACE_COLLECT");

        // This call is synchronous, so the callback has its result before faceCollect returns, and
        // it is "-1" when the request fails.
        String result = HttpRequestUtil.postJson(url, params);

        notifyCallback(callback, result);
    }

    private static void notifyCallback(final ResultCallback callback, final String result) {
        if (callback == null) {
            return;
        }
        callback.onResult(result);
    }

}
