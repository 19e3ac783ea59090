// Stand-in for the XY/Velletix vendor SDK (private, not served by any registry): only the members this app calls.
package com.velletix.action.callback;

/**
 * 接口请求结果回调：收到响应体，失败时为 "-1"。
 */
public interface ResultCallback {
    void onResult(String result);
}
