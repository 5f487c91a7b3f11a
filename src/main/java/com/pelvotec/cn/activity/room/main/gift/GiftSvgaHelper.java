/*
 * Plays SVGA animations from URLs in a single full-screen view, one task at a time. Requests
 * become tasks in a deque, with immediate ones pushed to the front, and playNext starts the head
 * only when nothing is animating. startTask decodes the URL through one shared parse callback.
 * state then goes from PREPARING to LOADED on decode, and on to PLAYING or PENDING_FINISH through
 * onRepeat and handleFinish. finishPlay clears the view, calls the task's finish and starts the
 * next task.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixrivex.common_data.utils.LogUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedDeque;

public class GiftSvgaHelper extends EffectBaseHelper {
    private final String logTag = "SvgaHelper";
    /**
     * IDLE before any task and after a finish; PREPARING while decoding; LOADED while the decoded
     * animation runs; PENDING_FINISH when handleFinish came during LOADED; PLAYING once a cycle
     * has ended and the task waits to be finished.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PENDING_FINISH = 4;
    public static final int STATE_IDLE = 5;

    /**
     * Callback of the current task; startTask replaces it, so code that must reach a finishing
     * task's callback reads it first.
     */
    private SvgaCallback callback;
    private SVGAParser svgaParser;
    private SVGAImageView svgaView;
    /**
     * Set by startTask and cleared by finishPlay or onFinished; while true, playNext leaves the
     * queue alone.
     */
    private boolean animating = false;
    private int state = STATE_IDLE;
    private boolean loop = false;
    private ConcurrentLinkedDeque<SvgaTask> taskQueue = new ConcurrentLinkedDeque<>();
    /**
     * Built once in the constructor and reused for every task, so it acts on whichever task is
     * current through callback, loop and state.
     */
    private SVGAParser.ParseCompletion parseCallback;

    /**
     * createDrawerConfig may return null, which gives a plain drawable; prepare runs before
     * decoding; on a decode error, finish runs before onFailed.
     */
    interface SvgaCallback {
        void finish();

        SVGADynamicEntity createDrawerConfig(SVGAVideoEntity videoItem);

        void prepare();

        void onFailed();
    }

    class SvgaTask {
        boolean isLoop;
        String url;
        SvgaCallback callback;
    }

    public GiftSvgaHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray exists) {
        super(container, displayMetrics, exists);
        parseCallback = new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                // Captured first because handleFinish may start the next task, whose startTask
                // replaces callback.
                SvgaCallback failedCallback = callback;
                // Forcing PLAYING makes handleFinish end the task now, whatever state decoding
                // left.
                state = STATE_PLAYING;
                handleFinish();
                LogUtils.debug(logTag, "onError() called");
                if (failedCallback != null) {
                    failedCallback.onFailed();
                }
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                state = STATE_LOADED;

                SVGADynamicEntity dynamicDrawer = null;
                if (callback != null) {
                    dynamicDrawer = callback.createDrawerConfig(videoItem);
                }

                SVGADrawable drawable = null;
                if (dynamicDrawer != null) {
                    drawable = new SVGADrawable(videoItem, dynamicDrawer);
                } else {
                    drawable = new SVGADrawable(videoItem);
                }
                svgaView.setImageDrawable(drawable);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int frame, double percentage) {
                    }

                    @Override
                    public void onRepeat() {
                        // A looping task ends at the end of its first cycle; a non-loop task stops
                        // and waits in PLAYING for handleFinish, unless handleFinish already came
                        // while LOADED.
                        if (loop) {
                            state = STATE_PLAYING;
                            handleFinish();
                        } else {
                            svgaView.stopAnimation(false);
                            if (state == STATE_PENDING_FINISH) {
                                state = STATE_PLAYING;
                                handleFinish();
                            } else {
                                state = STATE_PLAYING;
                            }
                        }
                        LogUtils.debug(logTag, "onRepeat() called " + state);
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        svgaView.stopAnimation(false);
                        svgaView.clearAnimation();
                        svgaView.clearColorFilter();
                        // Clears animating without calling playNext, so queued tasks wait until a
                        // later enqueue or finishPlay.
                        animating = false;

                        LogUtils.debug(logTag, "onFinished() called");
                    }
                });
                svgaView.startAnimation();
            }
        };
    }

    private void initSvga() {
        svgaView = ensureView();
        // Each task stops any earlier animation and has the view detached and re-added through the
        // base helpers.
        svgaView.stopAnimation();
        removeView2(svgaView);
        showView(svgaView);
    }

    private void startTask(final boolean mLoop, String path, SvgaCallback callback) {
        // animating and PREPARING are set before decoding, so a task enqueued meanwhile waits in
        // the queue instead of starting.
        animating = true;
        loop = mLoop;

        state = STATE_PREPARING;

        setCallback(callback);
        if (callback != null) {
            callback.prepare();
        }

        initSvga();

        try {
            URL url = new URL(path);
            svgaParser.decodeFromURL(url, this.parseCallback, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL takes the decode error path: finish runs and the next task starts,
            // then onFailed reaches this task's callback.
            this.parseCallback.onError();
        }
    }

    private void playNext() {
        if (animating) {
            return;
        }

        SvgaTask task = taskQueue.poll();
        if (task == null) {
            return;
        }

        startTask(task.isLoop, task.url, task.callback);
    }

    private void finishPlay() {
        // The try keeps a failing or still-null view, as when handleFinish runs before any task,
        // from blocking the finish callback and the next task.
        try {
            svgaView.stopAnimation(true);
            svgaView.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.finish();
        }
        // animating must go false before playNext, or playNext would return without starting
        // anything.
        animating = false;


        playNext();
    }

    private long calcDuration(SVGAVideoEntity videoItem) {

        long duration = 2000;
        try {
            //得到SVGA动画时长 单位：毫秒
            duration = (long) (((0 + videoItem.getFrames() + 1) * (1000 / videoItem.getFPS())) / 1.0);
            LogUtils.info("动画播放时长", "onComplete: " + duration);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }


    private SVGAImageView ensureView() {
        // The view and parser are created together once and reused for every later task.
        if (svgaView == null) {
            svgaView = new SVGAImageView(getContext());
            svgaView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            svgaView.setLayoutParams(params);

            svgaParser = new SVGAParser(getContext());
        }
        return svgaView;
    }

    private void enqueue(boolean isImmediately, boolean isLoop, String url, SvgaCallback callback) {
        SvgaTask task = new SvgaTask();
        task.isLoop = isLoop;
        task.url = url;
        task.callback = callback;

        // An immediate task jumps to the head of the queue but does not interrupt one already
        // animating.
        if (isImmediately) {
            taskQueue.addFirst(task);
        } else {
            taskQueue.add(task);
        }

        // After destroy the task is still added and then cleared with the rest, so nothing plays.
        if (destroyed) {
            if (taskQueue != null) {
                taskQueue.clear();
            }
        } else {
            playNext();
        }
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * 添加播放队列
     *
     * @param isLoop
     * @param url
     * @param callback
     */
    public void playLoop(boolean isLoop, String url, SvgaCallback callback) {
        enqueue(false, isLoop, url, callback);
    }

    /**
     * 添加播放队列，仅播放一次
     *
     * @param url
     * @param callback
     * @throws MalformedURLException
     */
    public void play(String url, SvgaCallback callback) throws MalformedURLException {
        // Nothing on this path throws MalformedURLException; a bad URL reaches the callback's
        // onFailed instead.
        playWithOptions(false, false, url, callback);
    }

    /**
     * 扩展播放
     *
     * @param isImmediately
     * @param isLoop
     * @param url
     * @param callback
     */
    public void playWithOptions(boolean isImmediately, boolean isLoop, String url, SvgaCallback callback) {
        enqueue(isImmediately, isLoop, url, callback);
    }

    /**
     * Withdraws a finish requested during LOADED, so the next onRepeat of a non-loop task leaves
     * it waiting in PLAYING.
     */
    public void resumePending() {
        if (state == STATE_PENDING_FINISH) {
            state = STATE_LOADED;
        }
    }

    public void setCallback(SvgaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void destroy2() {
        super.destroy2();

        // Stops and empties the view and drops queued tasks, leaving state and animating as they
        // are.
        if (this.svgaView != null) {
            this.svgaView.stopAnimation(true);
            this.svgaView.setVideoItem(null);
        }

        if (this.taskQueue != null) {
            this.taskQueue.clear();
        }
    }

    /**
     * Does nothing while PREPARING; a task with no callback finishes too. PLAYING finishes now.
     * LOADED waits for onRepeat. IDLE runs finishPlay again, which calls finish and tries the queue.
     */
    public void handleFinish() {
        // IDLE is set before finishPlay because finishPlay may start the next task, whose
        // PREPARING state the other order would overwrite.
        if (state == STATE_PLAYING) {
            state = STATE_IDLE;
            finishPlay();
            LogUtils.debug(logTag, Thread.currentThread() + " finishReal() called");
        } else if (state == STATE_LOADED) {
            state = STATE_PENDING_FINISH;
        } else if (state == STATE_IDLE) {
            finishPlay();
        }
    }

    public int getState() {
        return state;
    }
}
