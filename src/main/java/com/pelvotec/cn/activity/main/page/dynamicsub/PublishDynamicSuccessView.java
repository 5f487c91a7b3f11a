/*
 * A notice view whose constructor starts its own animation. Three value animators run in sequence
 * in an AnimatorSet, with the first and last driving setY between -80dp and 50dp. The set's
 * listener removes the view from its parent once all three have finished.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class PublishDynamicSuccessView extends BaseView {

    // Slides in, stays for a moment, slides out and then removes itself
    public PublishDynamicSuccessView(@NonNull Context context) {
        super(context);

        // Y goes from -80dp to 50dp in 500 ms, fast at first and slowing toward the end.
        ValueAnimator animator = ValueAnimator.ofFloat(-CommonUtils.dpToPxInt(80), CommonUtils.dpToPxInt(50));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                setY(value);
            }
        });

        // A single value with no update listener, so it only holds the view at 50dp for 1000 ms
        // between the two moves; the whole run lasts 2000 ms.
        ValueAnimator pauseAnimator = ValueAnimator.ofFloat(CommonUtils.dpToPxInt(50));
        pauseAnimator.setDuration(1000);

        // The reverse move, from 50dp back to -80dp in 500 ms, starting slowly and speeding up.
        ValueAnimator downAnimator = ValueAnimator.ofFloat(CommonUtils.dpToPxInt(50), -CommonUtils.dpToPxInt(80));
        downAnimator.setInterpolator(new AccelerateInterpolator());
        downAnimator.setDuration(500);

        downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                setY(value);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, pauseAnimator, downAnimator);
        // animatorListener is a field initializer, which has already run when the constructor body
        // executes, so it is not null here.
        animatorSet.addListener(animatorListener);
        animatorSet.start();

    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The parent check lets a view that is already detached finish without a null
            // dereference; the cast assumes the parent is a ViewGroup.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(PublishDynamicSuccessView.this);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };




    @Override
    public int getLayoutId() {
        return R.layout.view_publish_success;
    }
}
