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
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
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
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        drag(layout, y, y + dy);
    }

    /** A finger put down on the view at fromY, moved to toY in a few steps, and lifted. */
    public static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        dispatch(view, down, MotionEvent.ACTION_DOWN, x, fromY);
        for (int step = 1; step <= 4; step++) {
            dispatch(view, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 4);
        }
        dispatch(view, down, MotionEvent.ACTION_UP, x, toY);
    }

    private static void dispatch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
