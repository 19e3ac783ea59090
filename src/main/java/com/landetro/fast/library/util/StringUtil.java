package com.landetro.fast.library.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否为空(null或"")
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 获取图片后缀,带"." 例如 ".jpg",没有后缀时返回""
     */
    public static String getPicSuffix(String path) {
        if (isEmpty(path)) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot inside a folder name is not a suffix.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot);
    }
}
