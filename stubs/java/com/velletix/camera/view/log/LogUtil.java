// Stand-in for the XY/Velletix vendor SDK (private, not served by any registry): only the members this app calls.
package com.velletix.camera.view.log;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {

    private static final String TAG = "XYLog";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
