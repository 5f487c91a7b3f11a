package com.ixrivex.common_data.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.sysavia.common_lib.AppBase;

/**
 * Static log calls used across the app: each name writes to android.util.Log at its level.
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
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        minPriority = debuggable ? Log.VERBOSE : Log.INFO;
    }

    private static void write(int priority, String tag, Object msg, Throwable t) {
        if (priority < minPriority) {
            return;
        }
        String text = String.valueOf(msg);
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag == null ? "LogUtils" : tag, text);
    }

    // verbose
    public static void verbose(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }
    public static void v(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }
    public static void trace(String tag, String msg) { write(Log.VERBOSE, tag, msg, null); }

    // debug
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(String tag, String msg, Throwable t) { write(Log.DEBUG, tag, msg, t); }
    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void d(String tag, String msg, Throwable t) { write(Log.DEBUG, tag, msg, t); }
    public static void logDebug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debugWithThrowable(String tag, String msg, Throwable t) { write(Log.DEBUG, tag, msg, t); }
    public static void k(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void n(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }

    // info
    public static void info(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void i(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void log(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void logInfo(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void logMessage(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void print(String tag, String msg) { write(Log.INFO, tag, msg, null); }

    // warn
    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void warn(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void w(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void w(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void logWarn(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void logWarning(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void warnThrowable(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void warnWithThrowable(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }
    public static void warnException(String tag, String msg, Throwable t) { write(Log.WARN, tag, msg, t); }

    // error
    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void error(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void e(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }
    public static void logError(String tag, String msg) { write(Log.ERROR, tag, msg, null); }
    public static void logError(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void exception(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logException(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }
    public static void logException(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logThrowable(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }
    public static void logThrowable(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void logFailure(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void errorThrowable(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void errorWithThrowable(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void errorWithCause(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void printError(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }
    public static void printError(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void printException(String tag, String msg, Throwable t) { write(Log.ERROR, tag, msg, t); }
    public static void printStackTrace(String tag, Throwable t) { write(Log.ERROR, tag, "", t); }

    // assert
    public static void wtf(String tag, String msg) { write(Log.ASSERT, tag, msg, null); }
    public static void fatalThrowable(String tag, String msg, Throwable t) { write(Log.ASSERT, tag, msg, t); }
}
