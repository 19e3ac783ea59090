/*
 * Posts a map of parameters as a JSON body over HttpURLConnection and returns the response body as
 * a string. JsonUtil serializes the map, and the request uses 15 s connect and read timeouts. The
 * body is read only for HTTP 200; any other status or an I/O error yields "-1".
 */
package com.velletix.action.http;

import com.velletix.camera.view.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Http请求工具类
 */
public class HttpRequestUtil {

    public static String readStream(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // Copies the stream in 1024-byte chunks until end of stream; an IOException ends the
            // read, and the bytes read so far are still returned.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtil.error(e.toString());
        }
        byte[] data = bos.toByteArray();
        // Decodes with the platform default charset, not the charset passed to postJson.
        return new String(data);
    }

    /**
     * json数据的请求
     */
    public static String postJson(String urlPath, Map<String, Object> params) {
        return postJson(urlPath, params, "utf-8");
    }

    public static String postJson(String urlPath, Map<String, Object> params, String charset) {
        String paramsJson = "";
        byte[] body = null;
        try {
            paramsJson = buildParams(params);
            // The body bytes use the platform default charset; the charset argument only fills the
            // Charset header.
            body = paramsJson.getBytes();

            LogUtil.info("urlPath--->" + urlPath);
            LogUtil.info("params--->" + paramsJson);
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", charset);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Try-with-resources closes the input stream before returning, so the disconnect
                // below runs only for non-200 codes.
                try (InputStream inputStream = conn.getInputStream()) {
                    return HttpRequestUtil.readStream(inputStream);
                }
            }
            conn.disconnect();
        } catch (IOException e) {
            LogUtil.error("err: " + e.getMessage());
        }
        // Both a non-200 response and any IOException, including a malformed URL, end here.
        return "-1";
    }

    public static String buildParams(Map<String, Object> params) {
        return JsonUtil.toJsonString(params);
    }

}
