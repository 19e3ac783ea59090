/*
 * Fetches the LoadingProgress for the given context through its getInstance factory, sets spinner
 * type 2 on it and returns it to the caller.
 */
package com.landetro.fast.library.util.widget;

import android.content.Context;

import com.landetro.fast.library.widget.LoadingProgress;

public class LoadingUtils {

    /**
     * 初始化控件之前必须调用setSpinnerType设置样式
     */
    public static LoadingProgress setLoading(Context context){
        LoadingProgress loadingProgress = LoadingProgress.getInstance(context);
        loadingProgress.setSpinnerType(2);
        return loadingProgress;
    }
}
