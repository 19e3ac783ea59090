package com.miretor.dc;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.BackendServer;

/**
 * Arranging state on the stand-in through its own paths (as another phone of the same user
 * would), and the pull gesture of the refresh layout.
 */
public final class JobSupport {

    private JobSupport() {
    }

    /** POSTs the form to the stand-in as the user with this token and returns the reply's data. */
    public static JsonElement post(String path, String token, String... keysAndValues) {
        StringBuilder form = new StringBuilder("token=" + token);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        String text = fetch(TestSupport.server().baseUrl() + path, form.toString());
        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** GETs (form null) or POSTs a URL and returns the body, as a browser would. */
    public static String fetch(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user applies for P001 n times and each application is turned down: two messages each. */
    public static void rejectedApplications(String mobile, int n) {
        BackendServer server = TestSupport.server();
        for (String item : new String[]{"basicinfo_verify", "contract_verify", "upload_verify"}) {
            server.setAuthItemDone(mobile, item, true);
        }
        String token = server.userField(mobile, "token");
        for (int i = 0; i < n; i++) {
            String orderNo = post("index/Products/proInfo", token, "channel_code", "P001")
                    .getAsJsonObject().get("order_no").getAsString();
            post("api/push/User/pushUserAdd", token, "channel_code", "P001", "order_no", orderNo,
                    "order_money", "1000", "order_duration", "7");
            server.reviewOrder(orderNo, false);
        }
    }

    /** A finger pulls down (dy > 0, refresh) or up (dy < 0, load more) over the refresh layout. */
    public static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
