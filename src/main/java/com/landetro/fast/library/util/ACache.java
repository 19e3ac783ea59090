/*
 * Stores strings as UTF-8 files in the "ACache" folder under the app's cache directory, one file
 * per key, with no expiry. get returns one shared instance per directory path. put, getAsString
 * and clear synchronize on that instance, so reads and writes from different threads don't
 * interleave on a file.
 */
package com.landetro.fast.library.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的本地缓存,每个key保存为缓存目录下的一个文件,没有过期时间
 */
public class ACache {
    /**
     * Keyed by absolute directory path and guarded by synchronizing on the map itself in get.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 获取缓存对象,目录为 getCacheDir()/ACache
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        // The file name is the key's String.hashCode, e.g. key "a" is stored in file "97"; a null
        // key throws NullPointerException.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存字符串
     */
    public synchronized void put(String key, String value) {
        // The folder is created on first write; if creation fails the value is dropped without any
        // error.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        // A null value deletes the entry, so a later getAsString returns null.
        if (value == null) {
            fileOf(key).delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部缓存
     */
    public synchronized void clear() {
        // listFiles returns null while the folder doesn't exist yet, so clearing before any put
        // does nothing.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 读取字符串,不存在时返回null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until end of file and decodes the whole buffer at once, so
            // a UTF-8 character split across two chunks still decodes correctly.
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
