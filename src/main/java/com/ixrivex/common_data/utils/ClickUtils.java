package com.ixrivex.common_data.utils;

import java.util.concurrent.TimeUnit;

/**
 * Guards against repeated taps: one window per key.
 */
public class ClickUtils {

    /**
     * True when the last accepted call with this key was less than after ago (the tap is
     * dropped); otherwise records this call and returns false.
     */
    public static boolean isFastClick(String key, long after, TimeUnit timeUnit) {
        return CommonUtils.throttleIntercept(key, after, timeUnit);
    }
}
