package com.ixrivex.common_data.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;

public class NotificationHelper {
    /**
     * Serves as both the notification id and the PendingIntent request code, so notify and cancel
     * always target the same notification.
     */
    private static final int NOTIFICATION_ID = NotificationHelper.class.hashCode();
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Ensures the notification object is initialized.
     */
    private void ensureNotification(String msg) {
        // Built only once. Later msg values are ignored while the cached object exists.
        if (notification == null) {
            Intent nfIntent = new Intent();
            nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int iconId = CommonConfig.getInstance().getPlaceholderIconRes();

            notification = buildNotification(intent, context.getString(R.string.app_name),
                    msg, msg, iconId, false, false);
        }
    }

    /**
     * Builds a notification object.
     *
     * @param pending      The PendingIntent fired when the notification is clicked in the drawer.
     * @param contentTitle The title text of the notification in the drawer.
     * @param contentText  The content text of the notification in the drawer.
     * @param tickerText   The text that scrolls along the status bar when the notification is first shown.
     * @param iconId       The icon of notification.
     * @param sound        Whether the notification gives sound.
     * @param vibrate      Whether the notification gives vibrate.
     * @return Notification The notification object.
     */
    private Notification buildNotification(PendingIntent pending, String contentTitle,
                                           String contentText, String tickerText, int iconId, boolean sound, boolean vibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setTicker(tickerText)
                .setSmallIcon(iconId);
        // Lights are always on; vibration and sound are added only when requested. Here both are
        // requested false.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        builder.setDefaults(defaults);
        Notification notification = builder.build();
        return notification;
    }

    /**
     * Shows or hides the notification.
     *
     * @param visible true means shows the notification, false means hides it.
     */
    public void setNotificationVisible(boolean visible, String msg) {
        // Without a NotificationManager the call does nothing.
        if (notificationManager != null) {
            if (visible) {
                ensureNotification(msg);
                notificationManager.notify(NOTIFICATION_ID, notification);
            } else {
                notificationManager.cancel(NOTIFICATION_ID);
            }
        }
    }
}
