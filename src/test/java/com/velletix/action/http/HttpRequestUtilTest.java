/*
 * Runs HttpRequestUtil.postJson against a local MockWebServer that is started before each test and
 * shut down after it. One test walks three cases in order: a 200 reply, whose body is returned and
 * whose recorded request is inspected; a 500 reply; and a server that has already been shut down.
 * The last two cases are expected to give "-1".
 */
package com.velletix.action.http;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** postJson: a JSON POST; the body comes back only on HTTP 200, otherwise "-1". */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {
    /**
     * A fresh server for each test, so queued replies and recorded requests never carry over.
     */
    private MockWebServer web;

    @Before
    public void startWeb() throws Exception {
        web = new MockWebServer();
        web.start();
    }

    @After
    public void stopWeb() throws Exception {
        web.shutdown();
    }

    @Test
    public void postsJsonAndReturnsTheBodyOnlyOn200() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("configCode", "faceCollect");
        params.put("configType", "COMMON");
        String url = web.url("/face/v1/config").toString();

        web.enqueue(new MockResponse().setBody("{\"switch\":\"ON\"}"));
        assertEquals("{\"switch\":\"ON\"}", HttpRequestUtil.postJson(url, params));
        // Gives the request the server received, so its method, headers and JSON body can be
        // checked after the call returns.
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertEquals("utf-8", request.getHeader("Charset"));
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals("faceCollect", sent.getString("configCode"));
        assertEquals("COMMON", sent.getString("configType"));

        // A 500 reply with a body still gives "-1", not the body text.
        web.enqueue(new MockResponse().setResponseCode(500).setBody("server error"));
        assertEquals("-1", HttpRequestUtil.postJson(url, params));

        // Starting and then shutting down a server leaves a URL with nothing listening, so the
        // connection fails and postJson is expected to fall back to "-1".
        MockWebServer gone = new MockWebServer();
        gone.start();
        String goneUrl = gone.url("/face/v1/config").toString();
        gone.shutdown();
        assertEquals("-1", HttpRequestUtil.postJson(goneUrl, params));
    }
}
