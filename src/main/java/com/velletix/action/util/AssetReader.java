package com.velletix.action.util;

import android.content.Context;

import com.velletix.camera.view.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Assets工具类
 */
public final class AssetReader {
    private static int bufferSize = 0x2000; // 8K

    /**
     * 读Assets文件
     */
    public static byte[] readAsset(Context context, String assetName) {
        byte[] buffer = null;
        // The buffer is sized by available() and filled by one read call. If the asset cannot be
        // opened, null is returned. The stream is closed either way.
        try (InputStream is = context.getAssets().open(assetName)) {
            int length = is.available();
            buffer = new byte[length];
            is.read(buffer);
        } catch (IOException e) {
            LogUtil.error(e.toString());
        }
        return buffer;
    }

}
