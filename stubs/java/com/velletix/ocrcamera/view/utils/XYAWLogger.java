// Stand-in for the XY/Velletix vendor SDK (private, not served by any registry): only the members this app calls.
package com.velletix.ocrcamera.view.utils;

import android.util.Log;

/**
 * OCR 相机日志
 */
public class XYAWLogger {

    private static final String TAG = "XYAWLogger";

    /** msg 可为 null */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
