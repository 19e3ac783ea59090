/*
 * Feeds BaseObserverForJson four ready-made streams and records each callback as a string, in
 * arrival order. Replies are parsed with Gson into AndroidToJson<Item> first, so the observer only
 * branches on the envelope. The 200 code goes to onSuccess with data and message, other codes go
 * to onFailed(code, message), and a stream error goes to onFailed(NetworkErrorInfo). Without
 * schedulers every subscribe runs synchronously, so the list is complete when the assertions run.
 */
package com.landetro.fast.library.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** BaseObserverForJson takes an already parsed envelope: code SUCCESS → onSuccess, another code → onFailed(code, msg). */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverForJsonTest {

    /**
     * Static so that Gson can create it without an enclosing test instance.
     */
    static class Item {
        String name;
    }

    private final List<String> calls = new ArrayList<>();

    private final BaseObserverForJson<Item> observer = new BaseObserverForJson<Item>() {
        @Override
        public void onSuccess(Item data, String message) {
            calls.add("success " + data.name + " " + message);
        }

        @Override
        public void onFailed(NetworkErrorInfo error) {
            calls.add("error " + error.getErrorMsg());
        }

        @Override
        public void onFailed(int code, String message) {
            calls.add("failed " + code + " " + message);
        }
    };

    /**
     * The anonymous TypeToken keeps the full generic type, so data is built as Item instead of a
     * generic map.
     */
    private static AndroidToJson<Item> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<AndroidToJson<Item>>() {
        }.getType());
    }

    @Test
    public void codesAndErrorsReachTheirCallbacks() {
        Observable.just(parse("{\"code\":200,\"msg\":\"获取成功\",\"data\":{\"name\":\"极速贷\"}}")).subscribe(observer);
        // the message may come as "message"; getMsg falls back to it
        Observable.just(parse("{\"code\":500,\"message\":\"系统繁忙\",\"data\":null}")).subscribe(observer);
        Observable.<AndroidToJson<Item>>error(new IOException("timeout")).subscribe(observer);
        // a failure without a message still reaches onFailed
        Observable.just(parse("{\"code\":403,\"data\":null}")).subscribe(observer);

        assertEquals("success 极速贷 获取成功", calls.get(0));
        assertEquals("failed 500 系统繁忙", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("error ") && calls.get(2).contains("timeout"));
        // A missing message reaches onFailed as null, which string concatenation prints as "null".
        assertEquals("failed 403 null", calls.get(3));
        // Exactly four entries: the completion of each stream adds no callback of its own.
        assertEquals(4, calls.size());
    }
}
