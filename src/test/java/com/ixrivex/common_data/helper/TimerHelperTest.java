package com.ixrivex.common_data.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;
import com.sysavia.common_lib.AppBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The one-second timer that room countdowns run on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBase.class)
public class TimerHelperTest {

    @Before
    public void setUp() {
        // The timer's thread factory logs through ARouter's logger, which the app sets up at start.
        ARouter.logger = new DefaultLogger();
    }

    @Test
    public void countdownTicksEverySecondDownToZeroThenFinishesOnce() throws Exception {
        List<String> events = new ArrayList<>();
        int threads = timerThreads();
        TimerHelper timer = new TimerHelper();
        timer.initTime2(TimerHelper.UNIT_SECONDS, 2, TimerHelper.MODE_COUNT_DOWN, TimerHelper.STYLE_CLOCK);
        timer.setListener(new TimerHelper.TimerCallbackAdapter() {
            @Override
            public void start() {
                events.add("start");
            }

            @Override
            public void update(String text, int seconds) {
                events.add(text);
            }

            @Override
            public void finish(TimerHelper helper) {
                events.add("finish");
            }
        });
        // The ticks run on the timer's own thread and reach the callback through the main looper.
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "00:01", "00:00", "finish"), events);
        assertEquals(TimerHelper.STATE_NONE, timer.getState());
        // Its thread ends soon after, so a helper that a screen drops leaves no thread behind.
        for (int i = 0; i < 50 && timerThreads() > threads; i++) {
            Thread.sleep(100);
        }
        assertEquals(threads, timerThreads());
    }

    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("ARouter task pool")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void plainCountdownShowsMinutesAndSecondsInAHalfHourZone() throws Exception {
        // The room's goddess countdown: no pattern, so its text is mm:ss, on a phone set to India.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            List<String> texts = new ArrayList<>();
            TimerHelper timer = new TimerHelper(TimerHelper.UNIT_SECONDS, 0, TimerHelper.MODE_COUNT_DOWN, "");
            timer.setup(TimerHelper.UNIT_SECONDS, 2, TimerHelper.MODE_COUNT_DOWN, "");
            timer.setListener(new TimerHelper.TimerCallbackAdapter() {
                @Override
                public void update(String text, int seconds) {
                    texts.add(text);
                }
            });
            Thread.sleep(2600);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("00:01", "00:00"), texts);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
