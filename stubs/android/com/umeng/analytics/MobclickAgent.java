// Stands in for Umeng analytics' MobclickAgent: events and profile sign-in/out go to the log instead of Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static String profileId;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + ": " + label + (profileId != null ? " (user " + profileId + ")" : ""));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + ": " + map + (profileId != null ? " (user " + profileId + ")" : ""));
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
        Log.d(TAG, "profile sign-in " + id);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "profile sign-off " + profileId);
        profileId = null;
    }

    public static void onKillProcess(Context context) {
        // Only logs here; the SDK saves its pending statistics at this call before the process
        // ends.
        Log.d(TAG, "kill process, page mode " + pageMode);
    }
}
