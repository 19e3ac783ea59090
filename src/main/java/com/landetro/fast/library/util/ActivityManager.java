/*
 * Singleton whose exitSystem finishes and removes every task the system lists for this app, then
 * kills the current process. The task step needs FastConfig's context; without it only the process
 * is killed.
 */
package com.landetro.fast.library.util;

import android.content.Context;
import android.os.Process;

import com.landetro.fast.library.FastConfig;

import java.util.List;

/**
 * 应用退出管理
 */
public class ActivityManager {
    private static volatile ActivityManager activityManager;

    private ActivityManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ActivityManager getActivityManager() {
        if (activityManager == null) {
            synchronized (ActivityManager.class) {
                if (activityManager == null) {
                    activityManager = new ActivityManager();
                }
            }
        }
        return activityManager;
    }

    /**
     * 退出应用:结束应用的所有任务(及其中的Activity),然后结束进程
     * <p>
     * No activity registers itself here, so the app's tasks are taken from the system through
     * FastConfig's context.
     */
    public void exitSystem() {
        Context context = FastConfig.getInstance().getContext();
        if (context != null) {
            android.app.ActivityManager am =
                    (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // getAppTasks lists only this app's tasks, and finishAndRemoveTask also drops each
                // one from the recents list.
                List<android.app.ActivityManager.AppTask> tasks = am.getAppTasks();
                if (tasks != null) {
                    for (android.app.ActivityManager.AppTask task : tasks) {
                        task.finishAndRemoveTask();
                    }
                }
            }
        }
        // Runs whether or not any task was found, and ends the process at once.
        Process.killProcess(Process.myPid());
    }
}
