/*
 * Shows a short pop-up prompt that grows in, bobs up and down, then shrinks and takes itself off
 * screen. show() sets the inner layout's scale to zero and the view's alpha to one, then starts a
 * chain in which each animation's end listener starts the next: scale-in (500 ms), bounce (four
 * 1000 ms passes), scale-out (300 ms). The scale animations act on contentLayout, while the bounce
 * moves this whole view, so they never drive the same property. The last step hides the view and
 * removes it from whatever parent holds it at that moment.
 */
package com.pelvotec.cn.activity.room.view.bottom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class UpMicPromptView extends BaseView {

    /**
     * Looked up in a field initializer, which runs after the BaseView constructor returns, so it
     * finds the view only if the layout from getLayoutId is already inflated at that point.
     */
    private LinearLayoutCompat contentLayout = findViewById(R.id.parent);

    public UpMicPromptView(Context context) {
        super(context);
    }

    /**
     * 动画-弹出
     */
    private void playScaleInAnimation() {

        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();

        // X轴的放大动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.0f, 1.0f);

        // Y轴的放大动画
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.0f, 1.0f);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorX).with(animatorY);////两个动画同时开始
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

        // 开始动画
        animatorSet.start();
    }

    /**
     * 动画-向下移动
     */
    private void playBounceAnimation() {

        // 向下移动5dp后再返回，往复进行
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "y", getY(), getY() + CommonUtils.dpToPxInt(5));
        // Start and end are fixed from getY() when this animator is built. With repeat count 3 in
        // REVERSE mode the view runs down, up, down, up, 4000 ms in all, and ends back at its
        // starting y.
        animatorY.setDuration(1000);
        // 反弹三次
        animatorY.setRepeatCount(3);
        // 反弹起来
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        animatorY.setInterpolator(new LinearInterpolator());
        animatorY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached after the last upward pass, or after a cancel, so dismissal starts from
                // the original position.
                dismissWithAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // 开始动画
        animatorY.start();
    }

    /**
     * Scale is set to 0 before starting so the layout stays invisible until the grow-in begins.
     * Alpha 1 undoes the alpha 0 left by an earlier dismissal, so the same instance can be shown
     * again once it is re-added to a parent.
     */
    public void show() {
        // 设置初始时的缩放比例
        contentLayout.setScaleX(0);
        contentLayout.setScaleY(0);
        setAlpha(1f);
        playScaleInAnimation();
    }

    /**
     * 动画-缩小后从父布局移除
     */
    protected void dismissWithAnimation() {
        // 动画集合
        AnimatorSet animatorSet = new AnimatorSet();

        // X轴的缩小动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0f, 0f);

        // Y轴的缩小动画
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0f, 0f);

        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorX).with(animatorY);////两个动画同时开始
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha 0 hides the view even when there is no parent to remove it from. Removal
                // is skipped when getParent() is null, for example if the view was already
                // detached.
                setAlpha(0f);
                ViewParent parent = getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(UpMicPromptView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // 开始动画
        animatorSet.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_up_mic_prompt;
    }
}
