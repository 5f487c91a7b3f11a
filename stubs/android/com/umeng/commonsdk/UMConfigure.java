// Stands in for Umeng's UMConfigure: keeps the app key and channel it is given; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    public static boolean isInit;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Empty here; the SDK uses this switch to count custom events from sub-processes.
     */
    public static void setProcessEvent(boolean enabled) {
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        isInit = true;
        if (logEnabled) Log.d("UMConfigure", "init " + appKey + " / " + channel);
    }
}
