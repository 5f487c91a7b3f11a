/*
 * Runs a whole-second count-up or count-down timer on a one-thread scheduled executor and delivers
 * ticks on the main thread. setup or configure sets the total seconds, direction and pattern, and
 * resetCounter places count and countLimit. setListener stores the callback and calls start2,
 * which schedules the shared timerTask once per second. Each tick moves count by one under the
 * helper's lock. It then posts either formatted text through the main-looper handler, or a finish
 * message tagged with the current future, which the handler checks before calling finish2.
 * setPaused cancels the same task and later reschedules it, keeping count.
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

/**
 * 定时器抽象，定时器有时间进行的总次数，底层以秒为单位。
 */
public class TimerHelper {
    private static final String LOG_TAG = "TimerHelper";
    /**
     * One worker thread runs the shared timerTask, so the ticks of one schedule never overlap.
     */
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory());
    {
        // The worker thread ends after a second with nothing scheduled, and the next schedule
        // starts another, so a discarded helper leaves no thread behind.
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }
    /**
     * totalSeconds when counting up, 0 when counting down; the timer ends when count passes it.
     */
    private int countLimit = 0;
    /**
     * Volatile because getCount reads it on the main thread while the worker thread updates it.
     */
    private volatile int count = 0;
    private int mode = MODE_COUNT_UP;
    private String currentText;
    private String formatPattern;
    private TimerCallback listener;
    private int totalSeconds;
    /**
     * Volatile so that the worker's sendFinishMessage and the main-thread handler both see the
     * latest schedule's future.
     */
    private volatile ScheduledFuture<?> timerFuture;
    private final int FINISH_WHAT = 3;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A finish message carries the future that was current when it was sent. Only a match
            // with the current future ends the timer; a message from an older schedule just
            // cancels that older future. The finishImmediately path sends the current future, so it
            // always matches.
            if (msg.what == FINISH_WHAT) {
                ScheduledFuture future = (ScheduledFuture) msg.obj;
                LogUtils.info(LOG_TAG, "aheadFinish: HANDLE_FINISH_SIGN " + executor.getQueue().size());
                if (future == timerFuture) {
                    finish2();
                } else if (future != null) {
                    future.cancel(true);
                }
            } else {
                // arg1 carries the non-negative seconds value taken on the worker thread when the
                // text was built.
                currentText = (String) msg.obj;
                int sec = msg.arg1;
                if (listener != null) {
                    try {
                        listener.update(currentText, sec);
                        listener.updateSecond(sec);
                    } catch (Exception e) {
                        LogUtils.error(LOG_TAG, "handleMessage: ", e);
                    }
                } else {
                    // With no listener, reset stops the timer.
                    TimerHelper.this.reset();
                }
            }
        }
    };


    private String formatMinutesSeconds(int seconds) {
        // Minutes are not capped at 60: 3725 s gives "62:05".
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    public static final int UNIT_SECONDS = 1;
    public static final int UNIT_MINUTES = 2;
    /**
     * 正计时
     */
    public static final int MODE_COUNT_UP = 1;
    public static final int MODE_COUNT_DOWN = 0;
    public static final int STYLE_CLOCK = 1;

    private String formatClock(int seconds) {
        // The value is formatted as a GMT time of day with the pattern mm:ss, so hours drop out:
        // 3725 s reads "02:05". seconds * 1000 is int arithmetic.
        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getInstance();
        formatter.applyPattern("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(seconds * 1000);
    }

    private String buildText() {
        // For STYLE_NONE with a pattern, the pattern gets count itself, in seconds whatever the
        // configured unit, so "%d s" with count 42 gives "42 s". A pattern that cannot take one
        // int falls back to the bare number.
        String text;
        if (formatStyle == STYLE_NONE) {
            if (TextUtils.isEmpty(formatPattern)) {
                text = formatClock(count);
            } else {
                try {
                    text = String.format(formatPattern, count);
                } catch (Exception e) {
                    LogUtils.warn(LOG_TAG, "TimerHelper run: ", e);
                    text = String.valueOf(count);
                }
            }
        } else if (formatStyle == STYLE_CLOCK) {
            text = formatMinutesSeconds(count);
        } else {
            text = formatClock(count);
        }
        return text;
    }

    private void postUpdate() {
        String text = buildText();
        Message message = handler.obtainMessage();
        message.obj = text;
        // 秒
        message.arg1 = Math.max(count, 0);
        handler.sendMessage(message);
    }

    /**
     * One task instance serves every schedule. start2 and setPaused both pass it to the executor,
     * and all of its state lives in the helper's fields.
     */
    TimerTask timerTask = new TimerTask() {

        private void sendFinishMessage() {
            Message message = handler.obtainMessage();
            // Tags the finish with the future that is current when it is sent; the handler ends
            // the timer only if that future is still current.
            message.obj = timerFuture;
            message.what = FINISH_WHAT;
            handler.sendMessage(message);
        }

        @Override
        public void run() {
            synchronized (TimerHelper.this) {
                if (mode == MODE_COUNT_UP) {
                    // Example: with 3 seconds counting up, the ticks at 0, 1 and 2 s give counts
                    // 1, 2 and 3, which are posted. At 3 s, count 4 is greater than 3 and finish
                    // is sent. Counting down from 3 posts 2, 1 and 0 and finishes at -1.
                    count++;
                    if (count > countLimit) {
                        sendFinishMessage();
                        // Cancelling here stops further ticks, so one schedule sends its finish
                        // message once.
                        cancelTask();
                        return;
                    }
                } else {
                    count--;
                    if (count < countLimit) {
                        sendFinishMessage();
                        cancelTask();
                        return;
                    }
                }
                // Posted inside the lock, so the text and arg1 both match this tick's count.
                postUpdate();
            }
        }
    };

    private void cancelTask() {
        if (timerFuture != null) {
            timerFuture.cancel(true);
        }
    }

    private void reset() {
        // Clears the counter, marks the timer idle and cancels the schedule. It is used by stop,
        // finish2, configure and by the handler when no listener is set.
        resetCounter();
        state = STATE_NONE;
        cancelTask();
    }

    public void resetCounter() {
        // Reads mode and totalSeconds, so configure calls it only after setting both.
        if (mode == MODE_COUNT_UP) {
            count = 0;
            countLimit = totalSeconds;
        } else {
            count = totalSeconds;
            countLimit = 0;
        }
    }

    public static final int STYLE_NONE = 0;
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
        // Pausing only cancels the schedule; state stays STATE_IN_PROGRESS and count keeps its
        // value.
        if (paused) {
            cancelTask();
        } else if (isRunning() && timerFuture != null && timerFuture.isCancelled()) {
            synchronized (this) {
                // Rescheduling happens only for a running timer whose future was cancelled. The
                // first tick waits 1000 ms, unlike the immediate first tick of start2, and
                // listener.start is not called again.
                timerFuture = executor.scheduleAtFixedRate(timerTask, 1000, 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    private boolean finishImmediately = false;

    /**
     * 如果倒计时时间为0，执行倒计时后立即返回回调
     */
    public void setFinishImmediately(boolean finish) {
        this.finishImmediately = finish;
    }

    public static final int STATE_NONE = 0;
    public static final int STATE_IN_PROGRESS = 1;

    private int state = STATE_NONE;

    public interface TimerCallback {
        /**
         * The timer has started
         */
        void start();

        /**
         * The timer has been finished
         */
        void finish(TimerHelper helper);

        /**
         * The timer has not been finished, this will be invoked on every passing second.
         */
        void update(String text, int seconds);

        /**
         * Receives the same clamped seconds value as update.
         */
        void updateSecond(int second);
    }

    /**
     * Each method is empty, so callers override only the callbacks they need.
     */
    public static class TimerCallbackAdapter implements TimerCallback {
        @Override
        public void start() {

        }

        @Override
        public void finish(TimerHelper timerHelper) {

        }

        @Override
        public void update(String text, int seconds) {

        }

        @Override
        public void updateSecond(int second) {

        }
    }


    /**
     * Starts the timer.
     */
    public void start2() {
        // Acts only with a listener and while idle, so a second call during a run does nothing.
        if (listener != null && state == STATE_NONE) {
            state = STATE_IN_PROGRESS;
            if (totalSeconds == 0 && finishImmediately) {
                // No ticks are scheduled in this case, and listener.start is skipped.
                handler.sendMessage(handler.obtainMessage(FINISH_WHAT, timerFuture));
            } else {
                listener.start();
                synchronized (this) {
                    // The first tick runs at once, so the first update already shows count moved
                    // by one.
                    timerFuture = executor.scheduleAtFixedRate(timerTask,
                            0,
                            1000,
                            TimeUnit.MILLISECONDS);
                }
                LogUtils.info(LOG_TAG, "startTiming: ");
            }
        }
    }

    /**
     * You must set it before starting the task
     *
     * @param listener {@link TimerCallback}
     */
    public void setListener(TimerCallback listener) {
        this.listener = listener;
        if (!isRunning() || !restoreTiming) {
            // During a run, start2 returns at once, so either way a new listener just takes over
            // the run. When the timer is idle, this starts it.
            start2();
        }
    }

    public void stop() {
        reset();
    }

    public void finish2() {
        if (listener != null) {
            // This is called from the handler on the main thread. finish is not wrapped in a try,
            // so an exception from it propagates before reset runs.
            listener.finish(this);
        }
        reset();
        LogUtils.info(LOG_TAG, "aheadFinish: ");
    }

    public String getText() {
        return currentText;
    }

    public int getCount() {
        // Counting down ends with count at -1, which this reports as 0.
        return count < 0 ? 0 : count;
    }

    public int getState() {
        return state;
    }


    public void initTime2(int unit, int time, int mode, int formatStyle) {
        // The style is set before setup, so it changes even when setup returns early for a
        // running, restoring timer.
        setFormatStyle(formatStyle);
        setup(unit, time, mode, "");
        LogUtils.info(LOG_TAG, "initTime() called with: unit = [" + unit + "], time = [" + time + "], mode = [" + mode + "], formatStyle = [" + formatStyle + "]");
    }

    public void setup(int unit, int time, int mode, String formatPattern) {
        if (isRunning() && restoreTiming) {
            LogUtils.info(LOG_TAG, "initTime: isStart() && restoreTiming");
            return;
        }
        configure(unit, time, mode, formatPattern);
    }

    public boolean isRunning() {
        return state == STATE_IN_PROGRESS;
    }

    public void configure(int unit, int time, int mode, String formatPattern) {
        // Unlike setup, this ignores restoreTiming and stops a running timer before applying the
        // values; it does not restart it.
        if (isRunning()) {
            reset();
        }
        this.mode = mode;
        this.formatPattern = formatPattern;
        int totalSeconds = 0;
        if (unit == UNIT_SECONDS) {
            // Only seconds and minutes are converted; any other unit gives a total of 0.
            totalSeconds = time;
        } else if (unit == UNIT_MINUTES) {
            totalSeconds = time * 60;
        }
        this.totalSeconds = totalSeconds;
        resetCounter();
    }


    public void setTotalSeconds(int totalSeconds) {
        // Does not stop a running schedule, so ticks continue from the new counter. The posted
        // update shows the reset value at once. With no listener set, the handler resets the timer
        // instead.
        this.totalSeconds = totalSeconds;
        resetCounter();
        postUpdate();
    }

    /**
     * Leaves totalSeconds at 0 and does not set remove-on-cancel.
     */
    public TimerHelper() {
    }

    public TimerHelper(int minutes) {
        this(UNIT_MINUTES, minutes, MODE_COUNT_UP, "");
    }

    public TimerHelper(int minutes, int mode) {
        this(UNIT_MINUTES, minutes, mode, "");
    }

    public TimerHelper(int unit, int time, int mode, String formatPattern) {
        // Cancelled futures leave the executor queue at once instead of waiting for their next run
        // time.
        executor.setRemoveOnCancelPolicy(true);
        setup(unit, time, mode, formatPattern);
    }

}
