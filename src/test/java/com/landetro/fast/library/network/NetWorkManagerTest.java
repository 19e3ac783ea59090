/*
 * Runs real requests from NetWorkManager.getDataBySpider against a local MockWebServer, whose URL
 * is installed as the spider base URL before each test. Each call gets a fresh Recorder that
 * stores which callback ran and with what, and the helper returns once its outcome is set. The
 * server's recorded requests are then checked for method, path and form body, with replies queued
 * one per call and taken back in the same order. The first test maps success, another code, a
 * non-JSON body and a dead server onto the three callbacks. The second checks that the stored
 * login state decides whether token and uid join the form.
 */
package com.landetro.fast.library.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.landetro.fast.library.FastConfig;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.bean.NetworkErrorInfo;
import com.landetro.fast.library.util.SPUtil;
import com.miretor.dc.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** getDataBySpider: a POST to the spider URL + path, the reply parsed by BaseObserver on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkManagerTest {
    private MockWebServer web;

    static class Item {
        String name;
        int amount;
    }

    /** Records which callback ran; subclassed anonymously so that T is named, as the models do. */
    static class Recorder<T> extends BaseObserver<T> {
        /**
         * Null until a callback runs; call() waits on it, so a recorder must not be reused across
         * calls.
         */
        String outcome;
        T data;
        String message;
        NetworkErrorInfo error;

        @Override
        public void onSuccess(T data, String message) {
            this.outcome = "success";
            this.data = data;
            this.message = message;
        }

        @Override
        public void onFailed(T data, String message) {
            this.outcome = "failed";
            this.data = data;
            this.message = message;
        }

        @Override
        public void onNetFailed(NetworkErrorInfo error) {
            this.outcome = "net";
            this.error = error;
        }
    }

    @Before
    public void startWeb() throws Exception {
        web = new MockWebServer();
        web.start();
        // The base ends in "/index.php/", and request paths are appended to it, as the path
        // asserted below shows. FastConfig is a shared singleton, so resetting it here also undoes
        // the unreachable URL set by an earlier test.
        FastConfig.getInstance().setSpiderUrl(web.url("/index.php/").toString());
    }

    @After
    public void stopWeb() throws Exception {
        web.shutdown();
    }

    /** Sends the request and idles the main looper until the observer is called. */
    private static <T> Recorder<T> call(String path, Map<String, String> params, Recorder<T> recorder) {
        // A null map selects the overload without parameters.
        if (params == null) {
            NetWorkManager.getInstance().getDataBySpider(path, recorder);
        } else {
            NetWorkManager.getInstance().getDataBySpider(path, params, recorder);
        }
        TestSupport.waitUntil(() -> recorder.outcome != null);
        return recorder;
    }

    @Test
    public void repliesReachTheObserver() throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("page", "1");
        // TreeMap accepts a null value; the body asserted below shows that such entries are left
        // out of the form.
        params.put("order", null);

        web.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"获取成功\",\"data\":{\"name\":\"极速贷\",\"amount\":3000}}"));
        Recorder<Item> ok = call("index/Products/loanList", params, new Recorder<Item>() {
        });
        assertEquals("success", ok.outcome);
        assertEquals("极速贷", ok.data.name);
        assertEquals(3000, ok.data.amount);
        assertEquals("获取成功", ok.message);
        RecordedRequest request = web.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/index.php/index/Products/loanList", request.getPath());
        // Only page=1 is sent: the null-valued order entry is dropped, and no token or uid is
        // added since no login is stored.
        assertEquals("page=1", request.getBody().readUtf8());

        // another code: onFailed with the server's message (sent as "msg" here)
        web.enqueue(new MockResponse().setBody("{\"code\":400,\"msg\":\"手机号格式错误\",\"data\":null}"));
        Recorder<Item> failed = call("index/Login/login", params, new Recorder<Item>() {
        });
        assertEquals("failed", failed.outcome);
        assertEquals("手机号格式错误", failed.message);
        // The failed branch receives the data field, which this reply sends as null.
        assertNull(failed.data);

        // a body that is not JSON
        web.enqueue(new MockResponse().setBody("<html>502 Bad Gateway</html>"));
        // An HTML body cannot be parsed as JSON, so it ends in onNetFailed, not onFailed.
        assertEquals("net", call("index/Banner/index", null, new Recorder<Item>() {
        }).outcome);

        // an unreachable server
        MockWebServer gone = new MockWebServer();
        gone.start();
        String goneUrl = gone.url("/index.php/").toString();
        gone.shutdown();
        FastConfig.getInstance().setSpiderUrl(goneUrl);
        Recorder<Item> unreachable = call("index/Banner/index", null, new Recorder<Item>() {
        });
        assertEquals("net", unreachable.outcome);
        // A connection failure asks for a toast.
        assertTrue(unreachable.error.isShowToast());
    }

    @Test
    public void loggedInCallsCarryTokenAndUid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The request form follows these preference values, as the two bodies below show.
        SPUtil.put(app, "isLogin", true);
        SPUtil.put(app, "token", "t_0123abcd");
        SPUtil.put(app, "uid", "42");
        String reply = "{\"code\":200,\"message\":\"获取成功\",\"data\":{\"name\":\"13800138000\"}}";

        web.enqueue(new MockResponse().setBody(reply));
        call("index/Customer/userInfo", null, new Recorder<Item>() {
        });
        // Logged in, the form carries exactly these two fields, token before uid.
        assertEquals("token=t_0123abcd&uid=42", web.takeRequest().getBody().readUtf8());

        // logged out: nothing is added, the call goes without fields
        SPUtil.put(app, "isLogin", false);
        web.enqueue(new MockResponse().setBody(reply));
        call("index/Customer/userInfo", null, new Recorder<Item>() {
        });
        // With isLogin false, the same call sends an empty body even though token and uid are
        // still stored.
        assertEquals("", web.takeRequest().getBody().readUtf8());
    }
}
