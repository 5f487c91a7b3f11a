/*
 * Sends the app's log calls through one filter. Each public method passes its Android priority to
 * write, which drops lines below the current minimum, appends the stack trace of any throwable and
 * prints the rest. The minimum starts at verbose and is raised to info by init for builds not
 * marked debuggable, so init has to run once the application context is available for that
 * filtering to take effect.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.sysavia.common_lib.AppBase;

/**
 * Static log calls used across the app: each level writes to android.util.Log.
 */
public class LogUtils {

    /**
     * Lines below this priority are dropped; everything is written until init() runs.
     */
    private static int minPriority = Log.VERBOSE;

    private LogUtils() {
    }

    /**
     * Keeps verbose and debug lines for debuggable builds only (run after the application is
     * created).
     */
    public static void init() {
        Context context = AppBase.getContext();
        // A null context counts as not debuggable, so verbose and debug lines are then dropped as
        // well.
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        minPriority = debuggable ? Log.VERBOSE : Log.INFO;
    }

    private static void write(int priority, String tag, Object msg, Throwable t) {
        if (priority < minPriority) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(msg);
        if (t != null) {
            // The trace goes on new lines after the message, so a single Log entry holds both.
            text = text + '\n' + Log.getStackTraceString(t);
        }
        // A null tag falls back to "LogUtils".
        Log.println(priority, tag == null ? "LogUtils" : tag, text);
    }

    public static void verbose(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }

    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Throwable t) { write(Log.DEBUG, tag, msg, t); }

    public static void info(String tag, String msg) { write(Log.INFO, tag, msg, null); }

    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void warn(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }

    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void error(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    /**
     * With only a throwable, the entry is an empty message followed by a newline and the trace.
     */
    public static void error(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }

    public static void wtf(String tag, String msg) { write(Log.ASSERT, tag, msg, null); }
    public static void wtf(String tag, String msg, Throwable t) { write(Log.ASSERT, tag, msg, t); }
}
