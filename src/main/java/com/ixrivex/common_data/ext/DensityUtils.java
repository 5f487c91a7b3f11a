/*
 * Converts dp to pixels and looks up colours on a given context or the application's, and checks
 * or opens the app's notification settings; every dp helper ends in dipToPx.
 */
package com.ixrivex.common_data.ext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.sysavia.common_lib.AppBase;

/**
 * dp/px conversion and colour lookups on the application's resources, plus the notification
 * permission check and its settings page.
 */
public class DensityUtils {

    public static int dp2px(int dp) {
        return dipToPx(AppBase.getContext(), dp);
    }

    public static int dpToPx(int dp) {
        return dipToPx(AppBase.getContext(), dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dipToPx(context, dp);
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 28px.
     */
    public static int dipToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values; for negatives the cast truncates
        // toward zero, so -10dp at density 2.75 gives -27px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppBase.getContext(), colorRes);
    }

    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        return Color.parseColor(color);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings page.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // From Android O the app's own notification page is opened with a package extra; older
        // versions get the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // Needed because context may not be an activity, and starting an activity from outside one
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
