package com.pelvotec.cn.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * music-service: leaving the app while in a room posts the ongoing "播放控制" notification; its play
 * button turns the room's sound off, and its close button removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeCycleHelperTest {

    /** The pages started and not stopped, as the system counts the app's visible pages. */
    private final Set<Activity> started = new LinkedHashSet<>();

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The player's sound file (res/raw/ceshi) as the device's media framework would open it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void backgroundRoomShowsPlayControlNotification() {
        Activity main = AppTestSupport.registerNewUser("13800003041");
        JSONObject home = RoomTestSupport.createRoom("13800003042", "后台房");
        RoomTestSupport.enter(main, home);

        // The user leaves the app: every started page stops (the finished ones too, as the system stops them).
        for (Activity page : new ArrayList<>(started)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(page);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The player re-posts the notification on each one-second progress tick.
        AppTestSupport.waitUntil("the play-control notification", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(manager).getNotification(1) != null;
        });
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("play_control", shown.getChannelId());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The system inflates the notification's views as RemoteViews allows them.
        View views = shown.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertNotNull(views.findViewById(R.id.btn_notification_close));

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("play").setPackage(pkg));
        AppTestSupport.waitUntil("the sound to go off", () -> "声音已关闭".equals(ShadowToast.getTextOfLatestToast()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("close").setPackage(pkg));
        AppTestSupport.waitUntil("the notification to go", () -> shadowOf(manager).getNotification(1) == null);
        assertNotNull(LifeCycleHelper.getInstance2().mediaPlayer);
        assertNull(shadowOf(manager).getNotification(1));
    }
}
