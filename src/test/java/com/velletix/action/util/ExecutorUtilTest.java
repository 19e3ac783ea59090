package com.velletix.action.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

/** execute runs tasks off the caller's thread, side by side. */
public class ExecutorUtilTest {

    @Test
    public void runsTasksConcurrentlyOffTheCaller() throws Exception {
        Thread caller = Thread.currentThread();
        int tasks = 4;
        // every task waits for all the others, so this only completes if they run at the same time
        CyclicBarrier together = new CyclicBarrier(tasks);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            ExecutorUtil.execute(() -> {
                try {
                    together.await(5, TimeUnit.SECONDS);
                    if (Thread.currentThread() != caller) {
                        done.countDown();
                    }
                } catch (Exception ignored) {
                }
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
