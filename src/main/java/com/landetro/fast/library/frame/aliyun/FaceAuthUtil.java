package com.landetro.fast.library.frame.aliyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.landetro.fast.library.FastConfig;
import com.landetro.fast.library.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 认证图片的本地保存
 */
public class FaceAuthUtil {
    /**
     * 图片保存的本地目录,以"/"结尾
     * <p>
     * The app's own external files folder when FastConfig has a context (no storage permission
     * needed there on newer systems), otherwise a folder on the external storage.
     */
    public static String face_localFolder = initLocalFolder();

    private static String initLocalFolder() {
        Context context = FastConfig.getInstance().getContext();
        File dir = context == null ? null : context.getExternalFilesDir("face");
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "face");
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 把图片压缩保存到face_localFolder下
     *
     * @param bmp  图片
     * @param name 文件名(不带后缀)
     * @return 相对face_localFolder的文件名(带后缀),例如 "Front.jpg";失败时返回""
     */
    public static String getALiYunPath(Bitmap bmp, String name) {
        if (bmp == null || StringUtil.isEmpty(name)) {
            return "";
        }
        File dir = new File(face_localFolder);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        String fileName = name + ".jpg";
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return "";
            }
            out.flush();
            return fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
