/*
 * Keeps a playback-control notification with a custom layout and relays control events through
 * EventManager live data. onCreate builds the remote views first, because the notification embeds
 * them, then the notification, then observes "notification_control" and registers a receiver for
 * the layout's button broadcasts. Both event paths end in handleControl. playSong and
 * updateNotification refresh the layout and repost the notification, and outcomes are published on
 * the "activity_control" live data. Bound clients reach the instance through ServiceBinder.
 */
package com.pelvotec.cn.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;

import com.ixrivex.common_data.utils.ConfigPrefs;
import com.ixrivex.common_data.utils.EventManager;
import com.ixrivex.common_data.utils.MusicUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.receiver.NotificationClickReceiver;

public class MusicService extends LifecycleService {
    private static final String TAG = "MusicService";
    /**
     * These three are static, so every instance shares them and each onCreate overwrites them.
     */
    private static RemoteViews remoteViews;
    private static Notification notification;
    private static NotificationManager notificationManager;
    private MusicReceiver receiver;
    /**
     * A single fixed id is used for notify and cancel, so each update replaces the shown
     * notification instead of adding another.
     */
    private int notificationId = 1;
    private EventManager.EventLiveData<String> notificationControl;
    private EventManager.EventLiveData<String> activityControl;

    /**
     * Any message, whatever its what value, posts "progress" on activityControl.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            activityControl.postValue("progress");
            return true;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // super.onBind lets LifecycleService advance its lifecycle; its return value is replaced
        // by a fresh ServiceBinder on each bind.
        super.onBind(intent);
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRemoteViews();
        buildNotification();// 创建通知
        observeControl();//监听各组件事件
        registerControlReceiver();// 注册广播接收者
        // cancelNotification and playSong post to this, so it must be set before either of them
        // runs.
        activityControl = EventManager.getInstance().getLiveData("activity_control", String.class);
    }

    /**
     * Only "close" has an effect; "play", "prev", "next" and any other action fall through the
     * switch and do nothing.
     */
    private void handleControl(String control, String from) {
        switch (control) {
            case "close":
                cancelNotification();
                break;
        }
    }

    private void observeControl() {// 控制接收
        notificationControl = EventManager.getInstance().getLiveData("notification_control", String.class);
        notificationControl.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String control) {
                handleControl(control,"MusicService");
            }
        });
    }

    /**
     * Besides creating the channel, this assigns the shared notificationManager, so it must run
     * before any notify or cancel call.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        // Lights, vibration and sound are all turned off, so the high-importance channel still
        // posts silently.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @SuppressLint("NotificationTrampoline")
    private void buildNotification() {
        // The channel id passed here must match the id given to the builder below.
        createChannel("play_control", "播放控制", NotificationManager.IMPORTANCE_HIGH);
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // It is ongoing and never auto-cancelled, so the user cannot swipe it away; it leaves only
        // through cancelNotification or onDestroy. Tapping the body broadcasts to NotificationClickReceiver.
        notification = new NotificationCompat.Builder(this, "play_control").setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setCustomContentView(remoteViews).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(false).setOnlyAlertOnce(true).setOngoing(true).build();
    }

    private void initRemoteViews() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        // All four buttons use request code 0, but their intents have different actions, so the
        // system keeps four separate PendingIntents rather than reusing one.
        PendingIntent prevPending = PendingIntent.getBroadcast(this, 0, new Intent("prev"), 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_previous, prevPending);
        PendingIntent playPending = PendingIntent.getBroadcast(this, 0, new Intent("play"), 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, playPending);
        PendingIntent nextPending = PendingIntent.getBroadcast(this, 0, new Intent("next"), 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, nextPending);
        PendingIntent closePending = PendingIntent.getBroadcast(this, 0, new Intent("close"), 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_close, closePending);
    }

    private void registerControlReceiver() {
        receiver = new MusicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("play");
        filter.addAction("prev");
        filter.addAction("next");
        filter.addAction("close");
        // The filter lists exactly the four actions sent by the buttons in initRemoteViews, so
        // those taps arrive here.
        registerReceiver(receiver, filter);
    }

    public class MusicReceiver extends BroadcastReceiver {
        public static final String TAG = "MusicReceiver";

        public MusicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received action sets "isChange" to true before it is dispatched, including
            // actions that handleControl ignores.
            ConfigPrefs.putBoolean2("isChange", true, context);
            handleControl(intent.getAction(), TAG);
        }
    }

    /**
     * Removes the notification and tells the activity side with "close".
     */
    public void cancelNotification() {
        notificationManager.cancel(notificationId);
        activityControl.postValue("close");
    }

    /**
     * Refreshes the notification for the new song, then posts "play" to the activity side.
     */
    public void playSong(String path, String songName, String singer) {
        updateNotification(path, songName, singer);
        activityControl.postValue("play");
    }

    public void updateNotification(String path, String songName, String singer) {
        // Each update resets the play button to the play_black image, whatever state it showed
        // before.
        remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
        remoteViews.setImageViewBitmap(R.id.iv_album_cover, MusicUtils.getAlbumArt(this, path, 0));
        remoteViews.setTextViewText(R.id.tv_notification_song_name, songName);
        remoteViews.setTextViewText(R.id.tv_notification_singer, singer);
        // Reposting under notificationId replaces the visible notification with the updated
        // layout.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Handed out by onBind so a bound client can call the service's public methods directly.
     */
    public class ServiceBinder extends Binder {
        public ServiceBinder() {
        }

        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver stays null if onCreate never reached registerControlReceiver, so the check
        // avoids unregistering a receiver that was never registered.
        MusicReceiver musicReceiver = receiver;
        if (musicReceiver != null) {
            unregisterReceiver(musicReceiver);
        }
        notificationManager.cancel(notificationId);
    }
}
