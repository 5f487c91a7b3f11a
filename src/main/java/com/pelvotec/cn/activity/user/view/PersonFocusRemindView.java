/*
 * A floating hint view that animates itself in three chained stages once show() is called, and
 * then takes itself off the screen. It first scales up from nothing to full size over 500 ms. It
 * then bobs 5 dp down and back twice over 4 s. Finally it shrinks away over 250 ms, hides itself
 * and detaches from its parent. Each stage starts the next from its end listener, so the view
 * holds no state of its own. For the detach step to happen, the caller must add the view to a
 * ViewGroup before calling show().
 */
package com.pelvotec.cn.activity.user.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

/**
 * Description : 主页点击关注浮层
 */
public class PersonFocusRemindView extends BaseView {


    public PersonFocusRemindView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_person_focus_remond;
    }

    /**
     * Scales X and Y together from 0 to 1 about the view's default pivot, its centre, so the hint
     * appears to grow out of its middle.
     */
    private void playScaleInAnimation() {
        // horizontal ObjectAnimator
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        // play().with() runs both axes at once, so the view keeps its proportions while it grows.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled scale-in still
                // moves on to the bounce.
                playBounceAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //播放
        animatorSet.start();
    }

    private void playBounceAnimation() {
        // getY() is read when the bounce starts, so the motion runs from wherever the view sits
        // then down to 5 dp lower, because Y grows downward.
        ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(
                this,
                "y",
                getY(),
                getY() + CommonUtils.dpToPxInt(5)
        );

        bounceAnimator.setDuration(1000);
        // A repeat count of 3 with REVERSE gives 4 passes of 1000 ms each: down, up, down, up. The
        // view ends where it started after 4 s.
        bounceAnimator.setRepeatCount(3);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bounce ending is the only trigger for dismiss() in this class.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        bounceAnimator.start();
    }

    /**
     * Alpha is reset because dismiss() leaves it at 0, so a view shown again would otherwise stay
     * invisible.
     */
    public void show() {
        setAlpha(1);
        playScaleInAnimation();
    }

    /* 消失时 */
    protected void dismiss() {
        // Mirrors the scale-in, shrinking from 1 to 0 in half the time, 250 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        // horizontal ObjectAnimator
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is set to 0 before removal, so a view with no parent still stays hidden
                // even though it is never removed.
                setAlpha(0);
                ViewParent parent = getParent();
                // The cast assumes that any parent is a ViewGroup.
                if (parent != null){
                    ((ViewGroup)parent).removeView(PersonFocusRemindView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        //播放
        animatorSet.start();
    }

}
