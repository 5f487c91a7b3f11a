// Stands in for SVGAPlayer's SVGAImageView: steps through the frames of its SVGADrawable over time, with loops and callbacks.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Unlike the library's view, this stub doesn't stop its animator when it is detached from the
 * window, so a running loop and its onStep and onRepeat callbacks go on until stopAnimation is
 * called.
 */
public class SVGAImageView extends ImageView {

    private int loops;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 plays forever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        startAnimation(0);
    }

    /** Shows the frame; with andPlay the animation runs on from it. */
    public void stepToFrame(int frame, boolean andPlay) {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        stopAnimation(false);
        ((SVGADrawable) d).currentFrame = frame;
        ((SVGADrawable) d).cleared = false;
        if (andPlay) startAnimation(frame);
    }

    private void startAnimation(int fromFrame) {
        Drawable d = getDrawable();
        if (!(d instanceof SVGADrawable)) return;
        final SVGADrawable drawable = (SVGADrawable) d;
        stopAnimation(false);
        SVGAVideoEntity video = drawable.getVideoItem();
        final int frames = Math.max(1, video.getFrames());
        int fps = Math.max(1, video.getFPS());
        drawable.cleared = false;
        animator = ValueAnimator.ofInt(Math.min(Math.max(0, fromFrame), frames - 1), frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, frames - fromFrame) * (1000L / fps));
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(a -> {
            drawable.currentFrame = (int) a.getAnimatedValue();
            if (callback != null) callback.onStep(drawable.currentFrame, (drawable.currentFrame + 1) / (double) frames);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (callback != null) callback.onFinished();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    /** Stops without calling onFinished; clear drops the shown frame. */
    public void stopAnimation(boolean clear) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        Drawable d = getDrawable();
        if (d instanceof SVGADrawable) ((SVGADrawable) d).cleared = clear;
    }
}
