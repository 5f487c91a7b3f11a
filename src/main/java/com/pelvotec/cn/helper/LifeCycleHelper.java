/*
 * Tracks whether the app is in the foreground or background through activity lifecycle callbacks.
 * When the last visible activity stops while a room screen or floating view exists, it starts
 * looping a bundled audio track and shows an ongoing custom notification with play, prev, next and
 * close buttons. The constructor, reached through the lazily created singleton, builds the
 * notification views, the channel and the notification, and registers an in-app receiver that
 * routes button broadcasts to togglePlayback or cancelNotification. While the player runs, a
 * Handler re-queues itself every second to publish "progress" on the "activity_control" bus
 * channel and re-post the notification; cancelNotification ends that loop. Returning to the
 * foreground cancels the notification and pauses playback, and the class also keeps
 * activity-creation listeners, an attribute map and page data.
 */
package com.pelvotec.cn.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.AppBase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.j.d.NotificationMessage;
import com.ixrivex.common_data.utils.ConfigPrefs;
import com.ixrivex.common_data.utils.LiveDataBus;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.App;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.activity.room.view.FloatingBoxView;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.receiver.NotificationClickReceiver;
import com.pelvotec.cn.service.IRoomService;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这个类是我们的生命周期帮助类
 */
public class LifeCycleHelper extends ActivityStackHelper {

    /**
     * Delay between progress ticks; each tick re-posts the notification, so a minute of background
     * playback re-posts it about 60 times.
     */
    private static final int UPDATE_INTERVAL_MS = 1000;
    /**
     * Shared by every instance; assigned in both branches of setupChannel, which runs during
     * construction.
     */
    private static NotificationManager notificationManager;
    /**
     * Layout of the play notification; created at most once per process by initNotificationViews,
     * then edited in place by updateNotification and togglePlayback before each re-post.
     */
    private static RemoteViews notificationViews;
    /**
     * Built once by buildPlayNotification around notificationViews and re-posted under
     * notificationId whenever the views change or a progress tick fires.
     */
    private static Notification notification;
    /**
     * Mute flag flipped only by togglePlayback; it starts true, and updateNotification reads it to
     * pick the pause or play icon.
     */
    private static Boolean isPlaying = true;

    /**
     * 音乐播放控制
     */
    public MediaPlayer mediaPlayer;
    /**
     * Bus channel "activity_control", which receives the strings "progress", "play", "pause" and
     * "close" from this class.
     */
    private LiveDataBus.LiveEvent<String> activityControl;

    /**
     * Only stored and returned through setKeepPlaying and getKeepPlaying; nothing here reads it to
     * decide playback.
     */
    private boolean keepPlaying;

    /**
     * Activity计数
     */
    public int activityCount = 0;

    /**
     * Cached result of the ARouter lookup in isInRoom; clearRoomService nulls it so the next
     * isInRoom call looks it up again.
     */
    private IRoomService roomService;

    /**
     * 记录当前App是否切换到后台
     */
    public Boolean inBackground = false;

    /**
     * Plain holder set, cleared and read through setPageData, clearPageData and getPageData.
     */
    private NotificationMessage pageData;

    private LiveDataBus.LiveEvent<String> stateEvent;

    /**
     * Created on the first putAttribute, so getAttribute returns null both before any put and for
     * an absent key.
     */
    private HashMap<String, Object> attributes;

    /**
     * 单例
     */
    private volatile static LifeCycleHelper instance2 = null;

    /**
     * Copy-on-write, so onCreated can iterate while a listener adds or removes listeners without a
     * ConcurrentModificationException; created on the first add.
     */
    private List<ActivityChangeListener> activityChangeListeners;

    /**
     * Non-null once registerMusicReceiver has run, which keeps the same instance from registering
     * a second time.
     */
    private MusicReceiver musicReceiver;

    /**
     * 通知id
     */
    private int notificationId = 1;

    private int secondaryNotificationId = 2;

    /**
     * Created lazily by initSmsNotificationViews; static, so one instance serves the whole
     * process.
     */
    private static RemoteViews smsNotificationViews;

    private final String TAG = "LifeCycleHelper";


    /**
     * Order matters: initNotificationViews must run before buildPlayNotification, because the
     * builder takes notificationViews as the custom content view and would otherwise get null. The
     * progress handler is bound to the calling thread's Looper. activityControl is assigned last
     * and is only read when a progress message or button broadcast is handled.
     */
    protected LifeCycleHelper(Application application) {
        super(application);

        // Each tick publishes "progress", re-posts the notification and queues the next tick; the
        // chain ends once mediaPlayer stops playing, since scheduleProgressUpdate then sends
        // nothing.
        progressHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                activityControl.postValue("progress");
                notificationManager.notify(notificationId, notification);
                scheduleProgressUpdate();
                return true;
            }
        });

        initNotificationViews();

        buildPlayNotification();

        registerMusicReceiver();

        activityControl = LiveDataBus.getInstance().getChannel("activity_control", String.class);

    }

    /**
     * Assigned in the constructor; cancelNotification clears all its pending messages.
     */
    private Handler progressHandler;

    /**
     * Queues one tick 1000 ms ahead carrying the current position in arg1, but only while
     * mediaPlayer exists and is playing; the handler's callback does not read arg1.
     */
    private void scheduleProgressUpdate() {
        Message msg = Message.obtain(); // Message pool

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            msg.arg1 = mediaPlayer.getCurrentPosition();
            progressHandler.sendMessageDelayed(msg, UPDATE_INTERVAL_MS);
        }
    }

    /**
     * Inner receiver registered by registerMusicReceiver for the four notification button actions;
     * each broadcast first sets the "isChange" preference to true, then passes its action to
     * handleAction.
     */
    public class MusicReceiver extends BroadcastReceiver {

        public static final String TAG = "MusicReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {

            ConfigPrefs.putBoolean2("isChange",true,context);

            handleAction(intent.getAction(), TAG);
        }

    }

    /**
     * Maps a button action to its effect: "play" toggles mute through togglePlayback, "close"
     * removes the notification, and "prev" and "next" have no effect. The tag argument is not
     * used.
     */
    private void handleAction(String action, String tag) {

        switch (action) {

            case "play":
                // 播放/暂停
                togglePlayback();
                break;
            case "prev":
                // 上一曲
                break;
            case "next":
                // 下一曲
                break;
            case "close":
                cancelNotification();
                // 关闭通知
                break;

        }
    }

    /**
     * Creates the SMS layout views once; later calls keep the existing static instance.
     */
    private void initSmsNotificationViews() {

        if (smsNotificationViews == null) {
            smsNotificationViews = new RemoteViews(application.getPackageName(), R.layout.sms_notification);
        }
    }

    /**
     * Rounds corners by drawing a filled rounded rectangle and then painting the source with
     * SRC_IN, which keeps source pixels only where that rectangle is opaque. With radius 30 on a
     * 150×150 cover, each corner is cut along an arc of radius 30 pixels. The output is ARGB_4444,
     * so it has fewer colour levels than an ARGB_8888 source.
     */
    private Bitmap toRoundedBitmap(Bitmap source, float radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(outputBitmap);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);

        // Clears the new bitmap to fully transparent, so the corners outside the rounded rectangle
        // stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // From here on, drawing keeps only the area already covered, so the source is clipped to
        // the rounded shape drawn above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return outputBitmap;
    }

    /**
     * On Android 8.0 and later, registers a silent channel (no lights, vibration or sound) under
     * channelID, with tag as its visible name and level as its importance. Below 8.0 it instead
     * posts a plain app-name notification under id 1, the same value as notificationId, so the
     * play notification later replaces it. Both branches store the system NotificationManager in
     * the shared static field.
     */
    private void setupChannel(String channelID, String tag, int level) {
        //android 8.0以上必须设置channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = tag;
            NotificationChannel channel = new NotificationChannel(channelID, channelName, level);
            //指示灯
            channel.enableLights(false);
            //震动
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager = (NotificationManager) AppBase.getApp().
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);
        } else {
            Notification notification = new Notification.Builder(application)
                    .setContentTitle(application.getString(R.string.app_name))
                    .setContentText(application.getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build();
            notificationManager = (NotificationManager) AppBase.getApp().
                    getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(1, notification);
        }

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one LifeCycleHelper is created, using the
     * application from AppBase.
     */
    public static LifeCycleHelper getInstance2() {
        if (instance2 == null) {
            synchronized (LifeCycleHelper.class) {
                if (instance2 == null)
                    instance2 = new LifeCycleHelper(AppBase.getApp());
            }
        }
        return instance2;
    }


    /**
     * Builds the notification once without posting it: tapping its body broadcasts to
     * NotificationClickReceiver, it is marked ongoing and not auto-cancelled, and setOnlyAlertOnce
     * keeps the one-second re-posts from alerting again. updateNotification and the progress ticks
     * post it.
     */
    @SuppressLint("NotificationTrampoline")
    private void buildPlayNotification() {

        String channelId = "play_control";
        String tag = "播放控制";
        int level = NotificationManager.IMPORTANCE_HIGH;

        setupChannel(channelId, tag, level);

        Intent intent = new Intent(AppBase.getApp(), NotificationClickReceiver.class);

        PendingIntent contentIntent = PendingIntent.getBroadcast(AppBase.getApp(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = new NotificationCompat.Builder(AppBase.getApp(), channelId)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(AppBase.getApp().getResources(),
                        R.mipmap.ic_launcher))
                .setCustomContentView(notificationViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }


    /**
     * Builds the layout once and wires its four buttons to broadcasts with the actions "prev",
     * "play", "next" and "close", restricted to this package. All four use request code 0; their
     * differing actions still make them distinct PendingIntents.
     */
    private void initNotificationViews() {
        if (notificationViews == null) {
            notificationViews = new RemoteViews(application.getPackageName(), R.layout.notification);

            // Set up pending intents for buttons
            Intent prevIntent = new Intent("prev");
            prevIntent.setPackage(application.getPackageName());
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(AppBase.getApp(), 0, prevIntent, 0);
            notificationViews.setOnClickPendingIntent(R.id.btn_notification_previous, prevPendingIntent);

             Intent playIntent = new Intent("play");
            playIntent.setPackage(application.getPackageName());
            PendingIntent playPendingIntent = PendingIntent.getBroadcast(AppBase.getApp(), 0, playIntent, 0);
            notificationViews.setOnClickPendingIntent(R.id.btn_notification_play, playPendingIntent);

            Intent nextIntent = new Intent("next");
            nextIntent.setPackage(application.getPackageName());
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(AppBase.getApp(), 0, nextIntent, 0);
            notificationViews.setOnClickPendingIntent(R.id.btn_notification_next, nextPendingIntent);

            Intent closeIntent = new Intent("close");
            closeIntent.setPackage(application.getPackageName());
            PendingIntent closePendingIntent = PendingIntent.getBroadcast(AppBase.getApp(), 0, closeIntent, 0);
            notificationViews.setOnClickPendingIntent(R.id.btn_notification_close, closePendingIntent);
        }
    }

    /**
     * Registers MusicReceiver on the application context for exactly the four actions the
     * notification buttons send, marked not exported in the newer-version branch.
     */
    private void registerMusicReceiver() {
        if (musicReceiver == null) {
            musicReceiver = new MusicReceiver();
            // Register the broadcast receiver for notification button presses
            IntentFilter filter = new IntentFilter();
            filter.addAction("play");
            filter.addAction("prev");
            filter.addAction("next");
            filter.addAction("close");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.registerReceiver(musicReceiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(musicReceiver, filter);
            }
        }
    }

    public void setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
    }

    /**
     * Loads imgUrl through Glide with 10-pixel rounded corners at 150×150. The callback then sets
     * the play icon from isPlaying, rounds the cover again with radius 30, shows name and id in
     * the song-name and singer views, and re-posts the notification. Nothing is posted until the
     * image has loaded; if loading fails, the callback never runs and no update is posted.
     */
    public void updateNotification(String imgUrl, String name, String id) {

        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));

        Glide.with(application).asBitmap().load(imgUrl).apply(requestOptions).override(150,150).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (isPlaying) {
                    notificationViews.setImageViewResource(R.id.btn_notification_play, R.drawable.pause_black);
                } else {
                    notificationViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
                }

                notificationViews.setImageViewBitmap(R.id.iv_album_cover, toRoundedBitmap(resource,30));

                notificationViews.setTextViewText(R.id.tv_notification_song_name, name);
                notificationViews.setTextViewText(R.id.tv_notification_singer, id);

                notificationManager.notify(notificationId, notification);
            }
        });
    }

    /**
     * After the base class attaches the floating view, marks the room service as floating, but
     * only when isInRoom is true and a room service was resolved.
     */
    @Override
    public void attachFloatingView(@NonNull Activity activity) {
        super.attachFloatingView(activity);

        if (isInRoom() && roomService != null) {

            roomService.setFloating(true);

        }

    }

    /**
     * activityCount is 0 only when no activity is visible. The first start after launch or after
     * going to the background therefore cancels the notification, ending the progress loop, and
     * pauses the looping track before this activity is counted.
     */
    @Override
    public void onStarted(@NonNull Activity activity) {

        // 应用从后台进入前台或刚启动

        if (activityCount == 0) {

            // 处理应用从后台进入前台的逻辑

            inBackground = false;

            cancelNotification();

            pauseMusic();


        }

        activityCount++; // 当前 Activity 可见，计数加一
    }

    /**
     * 在此方法中实现应用处于后台时需要执行的操作
     * @param activity
     */
    @Override
    public void onStopped(@NonNull Activity activity) {

        activityCount--; // 当前 Activity 不可见，计数减一

        // The count is back to 0, so the last visible activity has stopped; playback starts only
        // if a room activity or a floating view is present, otherwise nothing plays.
        if (activityCount == 0) {

            inBackground = true;

            // 应用进入后台的逻辑

            if (hasRoomActivity()) { // 判断有没有房间界面
                RoomActivity target = (RoomActivity)getRoomActivity();

                RoomInfo.HomeInfo homeInfo = ARouter.getInstance().navigation(IRoomSubService.class).getRoomInfo();

                // Appending "" turns the head and name into strings, so a null value shows as the
                // text "null". The third argument is the app name plus a fixed background-running
                // message, and it appears in the singer view.
                playMusic(homeInfo.getHomeHead()+"",homeInfo.getHomeName()+"",application.getResources().getString(R.string.app_name)+"正在后台运行中...");
            } else if (hasFloatingView()) { // 判断有没有漂浮窗口
                FloatingBoxView target = (FloatingBoxView)getFloatingView();

                target.getHomeHead();

                // Same as the room branch, but the cover URL and room name come from the floating
                // view.
                playMusic(target.getHomeHead()+"", target.getHomeName()+"",application.getResources().getString(R.string.app_name)+"正在后台运行中...");
            }

        }
    }

    @Override
    public void onPaused(@NonNull Activity activity) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onDestroyed(@NonNull Activity activity) {

    }

    /**
     * 暂停音乐播放
     */
    public void pauseMusic(){

        // Pauses without releasing, so a later playMusic resumes the same player; does nothing if
        // there is no player or it is not playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.pause();

        }
    }


    /**
     * Ignores null and listeners already present, logging both cases, and creates the list on
     * first use.
     */
    public void addActivityChangeListener(ActivityChangeListener activityChangeListener) {
        if (activityChangeListener == null) {
            LogUtils.info("LifeCycleHelper", "addActivityChangeListener: activityChangeListener == null");
            return;
        }

        if (activityChangeListeners == null) {
            activityChangeListeners = new CopyOnWriteArrayList<ActivityChangeListener>();
        }

        if (activityChangeListeners.contains(activityChangeListener)) {
            LogUtils.info("LifeCycleHelper", "addActivityChangeListener: activityChangeListenerList.contains(activityChangeListener)");
            return;
        }

        activityChangeListeners.add(activityChangeListener);
    }

    /**
     * Notifies every listener about each newly created activity, but skips activities recreated
     * from saved state and returns early when no listener is registered.
     */
    @Override
    public void onCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if(activityChangeListeners == null||activityChangeListeners.isEmpty()) {
            return;
        }
        if (savedInstanceState != null) {
            LogUtils.info("LifeCycleHelper", "onActivityCreated: savedInstanceState != null");
            return;
        }
        for(ActivityChangeListener changeListener:activityChangeListeners) {
            changeListener.onActivityChanged(activity);
        }
    }

    public void setPageData(NotificationMessage surveyData) {
        this.pageData = surveyData;
    }

    public void clearPageData() {
        pageData = null;
    }

    /**
     * Does nothing before a NotificationManager exists; otherwise drops all pending progress
     * ticks, removes the play notification and publishes "close". It does not stop or pause
     * mediaPlayer.
     */
    public void cancelNotification() {

        // 销毁通知栏面板
        if (notificationManager != null) {
            // Passing null removes all callbacks and messages, which ends the one-second progress
            // chain even if the player is still running.
            progressHandler.removeCallbacksAndMessages(null);
            notificationManager.cancel(notificationId);
            activityControl.postValue("close");
        }

    }

    /**
     * Callback used by onCreated; it receives each newly created activity that was not restored
     * from saved state.
     */
    public interface ActivityChangeListener {
        void onActivityChanged(Activity activity);
    }

    @Nullable
    public Object getAttribute(String key) {
        if (attributes == null) {
            return null;
        }
        return attributes.get(key);
    }

    public NotificationMessage getPageData() {
        return pageData;
    }

    /**
     * Resolves IRoomService through ARouter on first use. With a service, being in a room means
     * isShowing() is false; without one, it falls back to whether a floating view or a room
     * activity exists.
     */
    public boolean isInRoom() {
        if (roomService == null) {
            roomService = (IRoomService) ARouter.getInstance().build("/module/IRoomService").navigation();
        }
        if (roomService != null) {
            return !roomService.isShowing();
        } else {
            return hasFloatingView() || hasRoomActivity();
        }
    }

    public boolean getKeepPlaying() {
        return keepPlaying;
    }

    /**
     * 播放音乐
     * @param imgUrle 歌曲图片地址
     * @param name 歌曲名称
     * @param singer 歌手
     */
    public void playMusic(String imgUrle, String name,String singer) {

        // Creates the player from the bundled raw track only once; later calls reuse it.
        if (mediaPlayer == null) {

            mediaPlayer = MediaPlayer.create(AppBase.getApp(), R.raw.ceshi);

        }

        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        updateNotification(imgUrle,name,singer);

        activityControl.postValue("play");
        // Must follow start(), because scheduleProgressUpdate queues a tick only while isPlaying()
        // is true.
        scheduleProgressUpdate();
    }

    /**
     * 播放/暂停
     */
    public void togglePlayback() {

        // Toggles the room seat's mute rather than mediaPlayer. When isPlaying is true, it mutes,
        // publishes "pause" and shows a toast; when false, it does the reverse with "play".
        // Afterwards the button icon is switched to match and the notification is re-posted.
        IRoomSubService roomSubService = ARouter.getInstance().navigation(IRoomSubService.class);

        if (isPlaying) {

            roomSubService.getSeatInfo().setMuted(true);

            activityControl.postValue("pause");

            isPlaying = false;
            ToastUtils2.showShortToast("声音已关闭");

        } else {
            isPlaying = true;

            roomSubService.getSeatInfo().setMuted(false);

            activityControl.postValue("play");

            ToastUtils2.showShortToast("声音已开启");

        }

        if (isPlaying) {
            notificationViews.setImageViewResource(R.id.btn_notification_play, R.drawable.pause_black);
        } else {
            notificationViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
        }

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Creates the map on the first put; a repeated key overwrites its earlier value.
     */
    public void putAttribute(String key, Object value) {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put(key, value);
    }

    /**
     * Forces isInRoom to look the service up again on its next call.
     */
    public void clearRoomService() {
        roomService = null;
    }

    /**
     * Ignores null with a log; removal does nothing when the listener list was never created or is
     * empty.
     */
    public void removeActivityChangeListener(ActivityChangeListener activityChangeListener) {
        if (activityChangeListener == null) {
            LogUtils.info("LifeCycleHelper", "removeActivityChangeListener: activityChangeListener == null");
            return;
        }
        if(activityChangeListeners != null && !activityChangeListeners.isEmpty()) {
            activityChangeListeners.remove(activityChangeListener);
        }
    }

}
