package com.velletix.action.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 */
public class ExecutorUtil {

    private static ExecutorService getExecutor() {
        return ExecutorHolder.pool;
    }

    public final static void execute(Runnable command) {
        getExecutor().execute(command);
    }

    /**
     * The holder defers creating the pool until the first execute call. Core size is the CPU
     * count, up to 64 threads, and extra idle threads end after 2 s. SynchronousQueue holds no
     * tasks, so one more task while 64 are busy is rejected.
     */
    private static class ExecutorHolder {
        private static ExecutorService pool = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(), 64,
                2, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

}
