/*
 * Draws circles centred in the view, each growing from initialRadius to maxRadius over duration
 * milliseconds while its alpha falls from 255. start() runs the ticker on the view's handler, and
 * the ticker adds or recycles a ripple every interval milliseconds. Ripples store only a start
 * time, and onDraw recomputes each radius and alpha from the wall clock while it keeps posting
 * redraws. stop() only halts new ripples, while reset() also empties the queue.
 */
package com.ixrivex.common_data.view.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 从中心向外扩散并逐渐淡出的圆形波纹
 */
public class ObjectRippleView extends View {

    private final String TAG = "ObjectRippleView";
    private boolean maxRadiusSet;
    private float maxRadius;
    private long duration = 1000; // 单个圆生命周期
    private float initialRadius = 50; // 圆初始半径
    /**
     * Used both as the ticker's repost delay and as the minimum gap addRipple enforces between two
     * additions.
     */
    private int interval = 1000; // 添加圆间隔
    private float maxRadiusRate = 0.85F;
    private Paint paint;
    private Interpolator interpolator;
    private boolean running;
    /**
     * No code in this class clears this once limitRepeats() sets it, so every later start() also
     * runs a bounded number of ticks.
     */
    private boolean limited = false;
    private final int initialRepeat = 1;
    private int remainingRepeats = 0;
    private long lastAddTime;
    /**
     * Holds at most four ripples, because addRipple recycles the head instead of adding a fifth;
     * the concurrent queue lets onDraw iterate while ripples are added or cleared.
     */
    private Queue<Ripple> ripples = new ConcurrentLinkedQueue<>();
    /**
     * With limited set and remainingRepeats starting at 1, the post-decrement test reads 1, then
     * 0, then -1, so the ticker runs three times before clearing running; without the limit it
     * reposts itself until stop() or reset() removes it.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRipple();
                if (limited && remainingRepeats-- < 0) {
                    remainingRepeats = 0;
                    running = false;
                } else {
                    postDelayed(ticker, interval);
                }
            }
        }
    };

    public ObjectRippleView(Context context) {
        super(context);
        interpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * lastAddTime starts at 0, so the first call after construction always passes the gap check.
     */
    private void addRipple() {
        long now = System.currentTimeMillis();
        if (now - lastAddTime < interval) {
            return;
        }
        if (ripples.size() > 3) {
            Ripple first = ripples.poll();
            if (first != null) {
                first.restart();
            }
            ripples.add(first);
        } else {
            Ripple ripple = new Ripple();
            ripples.add(ripple);
        }
        postInvalidate();
        lastAddTime = now;
    }

    public void limitRepeats() {
        limited = true;
    }

    /**
     * While already running, this only resets the repeat counter and the ticker keeps its
     * schedule.
     */
    public void start() {
        remainingRepeats = initialRepeat;
        if (!running) {
            running = true;
            ticker.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean fading = false;
        for (Ripple ripple : ripples) {
            if (ripple == null) {
                continue;
            }
            float radius = ripple.getRadius();
            long now = System.currentTimeMillis();
            // Ripples older than duration are skipped, not removed, so they stay queued until
            // recycled or cleared.
            if (now - ripple.startTime < duration) {
                fading = true;
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, paint);
            }
        }
        // Redraws every 30 ms while running, and after the last tick or stop() until the ripples
        // still fading have ended. reset() clears them, so the loop ends at once.
        if (running || fading) {
            postInvalidateDelayed(30);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: 200×300 px at rate 0.85 gives 200 × 0.85 / 2 = 85; a rate set after the last
        // size change only applies at the next one.
        if (!maxRadiusSet) {
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    /**
     * Ripples already drawn finish fading, since onDraw keeps redrawing while any is younger than
     * duration.
     */
    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    public void reset() {
        running = false;
        removeCallbacks(ticker);
        ripples.clear();
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Set the duration of an object's ripple animation, in milliseconds
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Set the initial radius of an object's ripple animation
     *
     * @param initialRadius
     */
    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    /**
     * Add a new object ripple every interval period, in milliseconds
     *
     * @param interval
     */
    public void setSpeed(int interval) {
        this.interval = interval;
    }

    public void setStyle(Paint.Style style) {
        this.paint.setStyle(style);
    }

    public ObjectRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        interpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private class Ripple {
        private long startTime;

        Ripple() {
            this.startTime = System.currentTimeMillis();
        }

        /**
         * The fraction of radius travelled already equals the interpolated time, which is
         * interpolated again here; with the linear default at half the duration, alpha is 255 −
         * 127.5, cast to 127.
         */
        int getAlpha() {
            float normalizedTime = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - (interpolator.getInterpolation(normalizedTime) * 255));
        }

        /**
         * Example: duration 1000, 500 ms elapsed, linear interpolator, radii 50 to 150 gives 50 +
         * 0.5 × 100 = 100.
         */
        float getRadius() {
            float normalizedTime = 1.0F * (System.currentTimeMillis() - startTime) / duration;
            return initialRadius + (interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius));
        }

        public void restart() {
            this.startTime = System.currentTimeMillis();
        }

    }
}
