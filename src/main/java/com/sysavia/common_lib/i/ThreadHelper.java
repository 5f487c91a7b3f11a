/*
 * Lazily created singleton that runs submitted tasks on a shared cached thread pool, which starts
 * threads on demand and reuses idle ones.
 */
package com.sysavia.common_lib.i;

import com.ixrivex.common_data.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private static final String TAG = "ThreadHelper";

    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThreadHelper instance = null;

    private ThreadHelper() {

    }

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable run) {
        executor.submit(run);
        LogUtils.debug(TAG, "submit: ");
    }
}
