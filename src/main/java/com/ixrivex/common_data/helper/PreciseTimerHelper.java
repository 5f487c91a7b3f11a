/*
 * Runs a count-up or count-down timer in milliseconds on a one-thread scheduled executor and
 * reports each tick on the main thread. configure sets the period, total time, direction and text
 * format, and it is reached through the constructors, setup and initTime3. resetCounter then
 * places elapsedMillis and limitMillis. setListener stores the callback and calls start3, which
 * schedules a task that moves elapsedMillis by one period per tick under the helper's lock. Each
 * tick posts either formatted text, which the main-looper handler passes to the callback, or a
 * finish message that leads to finish3 and reset.
 */
package com.ixrivex.common_data.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.thread.DefaultThreadFactory;
import com.ixrivex.common_data.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PreciseTimerHelper {
    private static final String LOG_TAG = "TimerHelper";
    /**
     * One worker thread runs the tick task, and scheduleAtFixedRate never runs a task concurrently
     * with itself, so ticks of one schedule do not overlap.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory());
    {
        // The worker thread ends after a second with nothing scheduled, and the next schedule
        // starts another, so a discarded helper leaves no thread behind.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }
    /**
     * This is the boundary the tick compares against: totalMillis when counting up, 0 when
     * counting down. Passing it, not just reaching it, ends the timer.
     */
    private long limitMillis = 0;
    /**
     * Current timer value in milliseconds. The tick task writes it under the helper's lock, and
     * the handler reads it on the main thread.
     */
    private long elapsedMillis = 0;
    /**
     * Any value other than MODE_COUNT_UP makes both the tick and resetCounter count down.
     */
    private int mode = MODE_COUNT_UP;
    /**
     * Last text delivered on the main thread; it stays null until the first update message is
     * handled.
     */
    private String currentText;
    private String formatPattern;
    private PreciseTimerCallback listener;
    /**
     * start3 reads this: when true the first tick waits one period, otherwise it runs at once.
     */
    private boolean useInitialDelay;

    public static final int STYLE_NONE = 0;
    public static final int STYLE_CLOCK = 1;
    public static final int STYLE_SECONDS_TENTHS = 2;

    /**
     * Selects buildText's branch; any value other than the three style constants falls back to
     * formatClock.
     */
    private int formatStyle = STYLE_NONE;

    /**
     * @param style {@link #STYLE_CLOCK} {@link #STYLE_NONE}
     */

    public void setFormatStyle(int style) {
        formatStyle = style;
    }

    private boolean restoreTiming = false;

    /**
     * @param restore 为true时，计时进行中再次设置监听或初始化不会重新开始计时
     */
    public void setRestoreTiming(boolean restore) {
        this.restoreTiming = restore;
    }

    private boolean paused = false;

    /**
     * 设置暂停标记，暂停时取消当前计时任务，恢复时继续计时
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        // Both pausing and resuming cancel the current schedule first. While paused, state stays
        // STATE_IN_PROGRESS.
        cancelTask();
        if (!paused && isRunning()) {
            // Resuming a running timer puts state back to STATE_NONE so that start3's guard lets
            // it reschedule. elapsedMillis is not reset, so counting continues from its current
            // value, and listener.start is called again.
            state = STATE_NONE;
            start3();
        }
    }

    private boolean finishImmediately = false;

    /**
     * 如果倒计时时间为0，执行倒计时后立即返回回调
     */
    public void setFinishImmediately(boolean finish) {
        this.finishImmediately = finish;
    }

    private String formatMinutesSeconds(long millis) {
        // Minutes are not capped at 60: 3,725,000 ms gives 3725 s and then "62:05".
        int totalSeconds = (int) (millis / 1000);
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    private String formatSecondsTenths(long millis) {
        // Example: 12,345 ms gives 12 whole seconds and a remainder of 345, and 345 / 100 gives 3
        // tenths, so the text is "12.3".
        int seconds = (int) (millis / 1000);
        long seconds100 = millis - seconds * 1000;
        seconds100 /= 100;
        // seconds.tenths
        return String.format("%s.%s", seconds, seconds100);
    }

    private String formatClock(long millis) {
        // The millis are formatted as a UTC time of day with the pattern mm:ss, so whole hours
        // drop out: 3,725,000 ms reads "02:05". A new formatter is built on each call.
        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getInstance();
        formatter.applyPattern("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(millis);
    }

    private String buildText() {
        // For STYLE_NONE, a non-empty formatPattern receives a single int argument: elapsedMillis
        // divided by unitDivisor, truncated.
        String text;
        if (formatStyle == STYLE_NONE) {
            if (TextUtils.isEmpty(formatPattern)) {
                text = formatClock(elapsedMillis);
            } else {
                try {
                    // Example: the minutes unit gives a unitDivisor of 60,000, so 150,000 ms
                    // becomes 2.5 and then 2, and the pattern "%d min" gives "2 min".
                    int sec = (int) (elapsedMillis / unitDivisor);
                    text = String.format(formatPattern, sec);
                } catch (Exception e) {
                    // A pattern that cannot take one int argument throws here, and the raw
                    // millisecond count is shown instead.
                    LogUtils.error(LOG_TAG, "TimerHelper run: ", e);
                    text = String.valueOf(elapsedMillis);
                }
            }
        } else if (formatStyle == STYLE_CLOCK) {
            text = formatMinutesSeconds(elapsedMillis);
        } else if (formatStyle == STYLE_SECONDS_TENTHS) {
            text = formatSecondsTenths(elapsedMillis);
        } else {
            text = formatClock(elapsedMillis);
        }
        return text;
    }

    /**
     * Future of the current schedule. start3 replaces it, and cancelTask cancels it, which
     * interrupts a tick that is running.
     */
    private ScheduledFuture<?> timerFuture;
    /**
     * Message code of the finish signal; update messages keep the default what of 0.
     */
    private final int FINISH_WHAT = 3;
    /**
     * The handler is bound to the main looper, so every callback below runs on the main thread
     * whichever thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISH_WHAT) {
                // A finish message ends the timer only while it is running.
                if (isRunning()) {
                    // Ticks that run before this message is handled can post more finish messages.
                    // Once finish3 has reset the state, isRunning fails and those messages are
                    // dropped.
                    finish3();
                }
            } else {
                // The text was built on the worker thread, while the second and millisecond values
                // are read from elapsedMillis here, on the main thread.
                currentText = (String) msg.obj;
                if (listener != null) {
                    try {
                        long second = elapsedMillis / 1000;
                        listener.update(currentText, second);
                        listener.updateElapsed(elapsedMillis);
                        listener.updateSecond(second);
                    } catch (Exception e) {
                        LogUtils.error(LOG_TAG, "handleMessage: ", e);
                    }
                } else {
                    // With no listener the timer resets, which ends the schedule.
                    PreciseTimerHelper.this.reset();
                }
            }
        }
    };

    private void cancelTask() {
        if (timerFuture != null) {
            // Passing true interrupts a tick that is running at that moment; a future that has
            // already been cancelled is not changed.
            timerFuture.cancel(true);
        }
    }

    /**
     * Synchronized on the same lock as the tick, so once this sets STATE_NONE every later tick
     * returns at its state check without touching the counters.
     */
    private synchronized void reset() {
        resetCounter();
        state = STATE_NONE;
        cancelTask();
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_IN_PROGRESS = 1;
    /**
     * 正计时
     */
    public static final int MODE_COUNT_UP = 1;
    public static final int MODE_COUNT_DOWN = 0;

    /**
     * These are the units configure converts; any other value leaves totalMillis at 0.
     */
    public static final int UNIT_SECONDS = 1;
    public static final int UNIT_MINUTES = 2;
    public static final int UNIT_HOURS = 4;

    private int state = STATE_NONE;

    public interface PreciseTimerCallback {
        /**
         * The timer has started
         */
        void start();

        /**
         * The timer has been finished
         */
        void finish();

        /**
         * The timer has not been finished, this will be invoked on every passing second.
         */
        void update(String text, long seconds);

        /**
         * Receives elapsedMillis / 1000, the same value as the seconds argument of update.
         */
        void updateSecond(long second);

        /**
         * Receives the raw elapsedMillis on each update.
         */
        void updateElapsed(long millis);
    }

    /**
     * Each method is empty, so callers override only the callbacks they need.
     */
    public static class PreciseTimerCallbackAdapter implements PreciseTimerCallback {
        @Override
        public void updateElapsed(long millis) {

        }

        @Override
        public void update(String text, long seconds) {

        }

        @Override
        public void updateSecond(long second) {

        }

        @Override
        public void finish() {

        }

        @Override
        public void start() {

        }
    }

    /**
     * Starts the timer.
     */
    public void start3() {
        // Does nothing without a listener or while a run is in progress, so repeated calls do not
        // stack schedules.
        if (listener != null && state == STATE_NONE) {
            state = STATE_IN_PROGRESS;
            // With a zero total and finishImmediately set, the finish is posted without scheduling
            // any ticks, and listener.start is not called.
            if (totalMillis == 0 && finishImmediately) {
                handler.sendEmptyMessage(FINISH_WHAT);
            } else {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (PreciseTimerHelper.this) {
                            // A tick that runs after reset or stop leaves here at once.
                            if (state != STATE_IN_PROGRESS) {
                                return;
                            }
                            if (mode == MODE_COUNT_UP) {
                                // Example: with totalMillis 3000, period 1000 and no initial
                                // delay, the ticks at 0, 1 and 2 s post 1000, 2000 and 3000 ms.
                                // The tick at 3 s reaches 4000, which is greater than 3000, and
                                // posts finish. The first text already shows one period elapsed.
                                elapsedMillis += period;
                                if (elapsedMillis > limitMillis) {
                                    // finish
                                    handler.sendEmptyMessage(FINISH_WHAT);
                                    // The schedule is not cancelled here; ticks keep running until
                                    // the main thread handles the finish and resets.
                                    return;
                                }
                            } else {
                                // Counting down from 3000 in the same way posts 2000, 1000 and 0,
                                // and finishes when the value becomes -1000.
                                elapsedMillis -= period;
                                if (elapsedMillis < limitMillis) {
                                    // finish
                                    handler.sendEmptyMessage(FINISH_WHAT);
                                    return;
                                }
                            }
                            // The text is built inside the lock, so it matches the elapsedMillis
                            // of this tick.
                            String text = buildText();
                            Message message = handler.obtainMessage();
                            message.obj = text;
                            handler.sendMessage(message);
                        }
                    }
                };
                // start is called on the thread that called start3, before the first tick is
                // scheduled.
                listener.start();
                // A period of zero or less makes scheduleAtFixedRate throw
                // IllegalArgumentException.
                timerFuture = executor.scheduleAtFixedRate(timerTask,
                        // 目前只支持毫秒计时
                        useInitialDelay ? period : 0,
                        period,
                        TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * You must set it before starting the task
     *
     * @param listener {@link PreciseTimerCallback}
     */
    public void setListener(PreciseTimerCallback listener) {
        this.listener = listener;
        // While the timer is running, start3 returns at once because state is not STATE_NONE, so
        // either way a new listener just takes over the run. When the timer is idle, this starts
        // it.
        if (!isRunning() || !restoreTiming) {
            start3();
        }
    }

    public void stop() {
        reset();
    }

    public void finish3() {
        // Called from the handler on the main thread. An exception from the finish callback is
        // logged, and reset still runs.
        if (listener != null) {
            try {
                listener.finish();
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, "aheadFinish: ", e);
            }
        }
        reset();
    }

    public String getText() {
        return currentText;
    }

    public int getState() {
        return state;
    }


    public void initTime3(int unit, int time, int mode, int formatStyle) {
        // Configures an empty pattern with the given style.
        configure(defaultPeriod, unit, time, mode, "", formatStyle);
        LogUtils.info(LOG_TAG, "initTime() called with: unit = [" + unit + "], time = [" + time + "], mode = [" + mode + "], formatStyle = [" + formatStyle + "]");
    }

    public void setup(long period, int unit, int time, int mode, String formatPattern) {
        configure(period, unit, time, mode, formatPattern, 0);
    }

    public void configure(long period, int unit, int time, int mode, String formatPattern, int formatStyle) {
        // With restoreTiming, a running timer ignores reconfiguration completely. Otherwise a
        // running timer is stopped before the new values apply, and it only runs again after
        // start3 or setListener.
        if (isRunning() && restoreTiming) {
            return;
        }
        if (isRunning()) {
            reset();
        }
        this.period = period;
        this.mode = mode;
        this.formatPattern = formatPattern;
        setFormatStyle(formatStyle);
        int totalMillis = 0;
        // Seconds, minutes and hours are converted. Any other unit gives
        // totalMillis 0 and keeps the previous unitDivisor.
        if (unit == UNIT_SECONDS) {
            // This is int arithmetic, so time fits only up to 2,147,483 seconds, 35,791 minutes or
            // 596 hours before it overflows.
            totalMillis = time * 1000;
            unitDivisor = 1000.0f;
        } else if (unit == UNIT_MINUTES) {
            totalMillis = time * 60 * 1000;
            unitDivisor = 1000.0f * 60;
        } else if (unit == UNIT_HOURS) {
            totalMillis = time * 60 * 60 * 1000;
            unitDivisor = 1000.0f * 60 * 60;
        }
        this.totalMillis = totalMillis;
        // resetCounter reads mode and totalMillis, so it must run after both are set.
        resetCounter();
    }

    /**
     * @param useInitialDelay 为true时首次执行延迟一个周期
     *
     */
    public void setupRestoring(boolean useInitialDelay, long period, int unit, int time, int mode, String formatPattern) {
        // This is stored even when setup returns early for a running, restoring timer, and it
        // takes effect at the next start3.
        this.useInitialDelay = useInitialDelay;
        setup(period, unit, time, mode, formatPattern);
    }

    public boolean isRunning() {
        return state == STATE_IN_PROGRESS;
    }

    public void resetCounter() {
        // Calling this during a run moves the counters without stopping the schedule.
        if (mode == MODE_COUNT_UP) {
            elapsedMillis = 0;
            limitMillis = totalMillis;
        } else {
            elapsedMillis = totalMillis;
            limitMillis = 0;
        }
    }

    /**
     * Total span in ms set by configure; start3 treats 0 as the finishImmediately case.
     */
    private int totalMillis;
    private long defaultPeriod = 1000;
    private long period = defaultPeriod;

    /**
     * Divides milliseconds for the STYLE_NONE pattern argument. It stays 1 until configure sets
     * seconds, minutes or hours.
     */
    private float unitDivisor = 1;

    public PreciseTimerHelper() {
    }

    /**
     * Counts up for the given number of minutes and uses the clock text format.
     */
    public PreciseTimerHelper(int minutes) {
        this(UNIT_MINUTES, minutes, MODE_COUNT_UP, "");
    }

    public PreciseTimerHelper(int arbitraryMinutes, int mode) {
        // arbitraryMinutes is a number of minutes, and mode picks the direction.
        this(UNIT_MINUTES, arbitraryMinutes, mode, "");
    }

    public PreciseTimerHelper(int unit, int time, int mode, String formatPattern) {
        // Configures with the 1000 ms default period but does not start; setListener or start3
        // does that.
        setup(defaultPeriod, unit, time, mode, formatPattern);
    }
}
