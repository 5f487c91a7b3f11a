/*
 * Lazily creates one instance holding a Handler on the main looper, so any thread can post
 * Runnables to run on the main thread.
 */
package com.ixrivex.common_data.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static volatile MainHandler instance = null;

    /**
     * The handler field's initializer runs before this body, so the check always passes and the
     * Handler is built here.
     */
    private MainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private Handler handler = null;

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);

    }
}
