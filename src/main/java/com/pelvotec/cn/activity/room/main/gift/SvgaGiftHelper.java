/*
 * Plays SVGA animations from URLs one at a time in a single full-screen SVGAImageView added to the
 * base container. Requests go into a deque, at the front when asked to go first. playNext starts
 * the head only while busy2 is false, and loadAndPlay sets it, decodes the URL asynchronously and
 * starts the drawable on success. An entry moves through LOADING and PLAYING to READY or PAUSED,
 * and ends in IDLE when tryFinish (called from outside, from onRepeat or from onError) runs
 * onPlaybackFinished, which calls the entry's finish, clears busy2 and starts the next request.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class SvgaGiftHelper extends EffectBaseHelper {
    private SVGAImageView svgaView;
    private SVGAParser parser;
    /**
     * The callback of the entry loaded most recently; it is not cleared when an entry finishes, so
     * it keeps tryFinish's guard open afterwards.
     */
    private SvgaCallback callback;
    private final String TAG = "SvgaHelper";
    /**
     * Separate from the base busy flag; true from loadAndPlay until onPlaybackFinished or
     * onFinished clears it.
     */
    private boolean busy2 = false;
    //准备
    public static final int STATE_LOADING = 1;
    //播放
    public static final int STATE_PLAYING = 2;
    //播放完毕
    public static final int STATE_READY = 3;
    //暂停
    public static final int STATE_PAUSED = 4;
    //空闲
    public static final int STATE_IDLE = 5;
    /**
     * READY here means a cycle or a failed load is done and the entry may be finished; PAUSED
     * means tryFinish arrived while the animation was playing.
     */
    private int state = STATE_IDLE;

    private void prepareView() {
        // Stopping, removing and re-adding makes the view the container's last child, drawn above
        // earlier children, with any earlier animation stopped.
        svgaView = ensureView();
        svgaView.stopAnimation();
        removeView2(svgaView);
        showView(svgaView);
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isBusy2() {
        return busy2;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * Copied from the entry in loadAndPlay and read by onRepeat.
     */
    private boolean loop = false;

    public void playLater(boolean _loop, String url, SvgaCallback callback) {
        enqueue(false, _loop, url, callback);
    }

    /**
     * The declared MalformedURLException is never thrown from here; a bad URL is caught in
     * loadAndPlay and reported through onError.
     */
    public void play(String url, SvgaCallback callback) throws MalformedURLException {
        playWithOrder(false, false, url, callback);
    }

    public void playWithOrder(boolean first, boolean _loop, String url, SvgaCallback callback) {
        enqueue(first, _loop, url, callback);
    }

    private void loadAndPlay(boolean _loop, String url, SvgaCallback callback) {
        // Set first so that a playNext triggered while this entry loads returns without starting
        // another.
        busy2 = true;
        loop = _loop;
        state = STATE_LOADING;
        setCallback(callback);
        if (callback != null) {
            callback.prepare();
        }
        prepareView();
        try {
            // The parser is created together with the view in ensureView; success or failure
            // arrives through parseCallback.
            parser.decodeFromURL(new URL(url), parseCallback, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL is reported synchronously: onError sets READY, and tryFinish ends
            // the entry and moves to the next.
            parseCallback.onError();
        }
    }


    class PendingSvga {
        boolean loop;
        String url;
        SvgaCallback callback;
    }

    private ConcurrentLinkedDeque<PendingSvga> pending = new ConcurrentLinkedDeque<>();

    private void playNext() {
        if (busy2) {
            return;
        }
        // poll takes the head, which is the most recent entry added with first=true, if any.
        PendingSvga pendingSvga = pending.poll();
        if (pendingSvga != null) {
            loadAndPlay(pendingSvga.loop, pendingSvga.url, pendingSvga.callback);
        }
    }

    private void onPlaybackFinished() {
        try {
            // The try keeps a failure while clearing the view from skipping finish and the next
            // entry.
            svgaView.stopAnimation(true);
            svgaView.setImageDrawable(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.finish();
        }
        // Cleared before playNext so that the queued head can start.
        busy2 = false;
        playNext();
    }


    private long calcDuration(SVGAVideoEntity videoItem) {
        //动画持续时间
        long duration = 2000;
        try {
            // Duration is (frames + 1) times whole milliseconds per frame: 48 frames at 24 fps
            // give 41 ms per frame and 49 x 41 = 2009 ms; any exception keeps the 2000 ms default.
            double count = videoItem.getFrames() + 0 + 1;
            //每一帧多久
            long onefps = (long) (1000 / videoItem.getFPS());

            //播放动画的时间
            duration = (long) ((onefps * count) / 1.0);
            LogUtils.debug("动画播放时长", "onComplete: " + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }


    private SVGACallback parseListener = new SVGACallback() {
        @Override
        public void onRepeat() {
            // In loop mode, the first completed cycle already ends the entry.
            if (loop) {
                state = STATE_READY;
                tryFinish();
            } else {
                svgaView.stopAnimation(false);
                svgaView.setImageDrawable(null);
                // A tryFinish during playback left PAUSED, so the end of the cycle completes the
                // entry now; otherwise the entry waits in READY for a later tryFinish.
                if (state == STATE_PAUSED) {
                    state = STATE_READY;
                    tryFinish();
                } else {
                    state = STATE_READY;
                }
            }
            LogUtils.info(TAG, "onRepeat() called " + state);
        }

        @Override
        public void onFinished() {
            svgaView.stopAnimation(false);
            svgaView.clearAnimation();
            svgaView.clearColorFilter();
            svgaView.setImageDrawable(null);
            // Frees the queue without calling finish or starting the next entry, and leaves state
            // unchanged.
            busy2 = false;
            LogUtils.info(TAG, "onFinished() called");
        }

        @Override
        public void onStep(int frame, double percentage) {

        }

        @Override
        public void onPause() {
        }
    };

    private SVGAParser.ParseCompletion parseCallback = new SVGAParser.ParseCompletion() {

        @Override
        public void onError() {
            // onError2 reaches the failed entry, then setting READY makes tryFinish call finish
            // and start the next entry.
            state = STATE_READY;
            LogUtils.info(TAG, "onError() called");
            if (callback != null) {
                callback.onError2();
            }
            tryFinish();

        }

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            state = STATE_PLAYING;
            SVGADynamicEntity dynamicEntity = null;
            if (callback != null) {
                // A callback may return null to play the animation without dynamic content.
                dynamicEntity = callback.createDrawable(videoItem);
            }

            SVGADrawable drawable = dynamicEntity != null ? new SVGADrawable(videoItem, dynamicEntity) : new SVGADrawable(videoItem);
            svgaView.setImageDrawable(drawable);
            svgaView.setCallback(parseListener);
            svgaView.startAnimation();
        }
    };

    public SvgaGiftHelper(ViewGroup container, DisplayMetrics dm, SparseBooleanArray sparseBooleanArray) {
        super(container, dm, sparseBooleanArray);
    }


    private SVGAImageView ensureView() {
        if (svgaView == null) {
            svgaView = new SVGAImageView(getContext());
            svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            svgaView.setLayoutParams(layoutParams);
            parser = new SVGAParser(getContext());
        }
        return svgaView;
    }

    private void enqueue(boolean first, boolean loop, String url, SvgaCallback callback) {
        PendingSvga pendingSvga = new PendingSvga();
        pendingSvga.loop = loop;
        pendingSvga.url = url;
        pendingSvga.callback = callback;
        // first=true jumps the queue but does not interrupt the entry already playing.
        if (first) {
            //最先显示
            pending.addFirst(pendingSvga);
        } else {
            pending.add(pendingSvga);
        }

        // After destroy2, the entry just added is dropped along with everything else queued, so
        // nothing starts.
        if (destroyed) {
            if (pending != null) {
                pending.clear();
            }
            return;
        }
        playNext();
    }

    public void resume() {
        // Only undoes a pending tryFinish; a non-looping entry then stops at the next cycle in
        // READY instead of finishing.
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public void setCallback(SvgaCallback cb) {
        callback = cb;
    }


    interface SvgaCallback {
        SVGADynamicEntity createDrawable(SVGAVideoEntity videoItem);

        void finish();

        void prepare();

        void onError2();
    }

    @Override
    public void destroy2() {
        super.destroy2();
        if (svgaView != null) {
            svgaView.stopAnimation(true);
            // Stops and clears the view; state and busy2 keep their values.
            svgaView.setVideoItem(null);
        }
        if (pending != null) {
            pending.clear();
        }
    }


    /**
     * Does nothing without a callback unless an entry is in progress. READY goes to IDLE and finishes; PLAYING becomes PAUSED so
     * the next onRepeat finishes it; IDLE finishes again. LOADING and PAUSED are left unchanged.
     */
    public void tryFinish() {
        // onPlaybackFinished also clears busy2 and calls playNext, so a call in IDLE can start the
        // next queued entry.
        if (callback != null || busy2) {
            if (state == STATE_READY) {
                //播放完毕
                state = STATE_IDLE;
                onPlaybackFinished();
                LogUtils.info(TAG, Thread.currentThread() + " finishReal() called");
            } else if (state == STATE_PLAYING) {
                //播放播了一半
                state = STATE_PAUSED;
            } else if (state == STATE_IDLE) {
                //没有接到过播放指令，重置
                onPlaybackFinished();
            }
        }
    }


    public int getState() {
        return state;
    }
}
