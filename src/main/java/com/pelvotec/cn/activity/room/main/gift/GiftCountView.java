package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvotec.cn.model.message.gift.GiftRecord;

/**
 * One line of the gift count queue: who sent the gift, sliding in from the left, staying for a
 * moment and fading. The count helpers stack these lines and recycle them when the listener
 * hears that one has finished.
 */
public class GiftCountView extends LinearLayout {
    private static final long SHOW_MILLIS = 2500;

    private final TextView nameView;
    private GiftRecord model;
    private PlayAnimListener playAnimListener;
    private AnimatorSet animator;

    public GiftCountView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        addView(nameView);
    }

    public void setModel(GiftRecord model) {
        this.model = model;
        nameView.setText(model == null ? "" : model.getNickname());
    }

    /**
     * Whether this line already shows a gift from the same sender, so the new record can be
     * merged into it instead of taking a new line.
     */
    public boolean isShowing(GiftRecord record) {
        return model != null && record != null && TextUtils.equals(model.getUserId(), record.getUserId());
    }

    public void setPlayAnimListener(PlayAnimListener playAnimListener) {
        this.playAnimListener = playAnimListener;
    }

    public void startAnim() {
        float width = getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationX", -width, 0f).setDuration(300);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(300);
        fadeOut.setStartDelay(SHOW_MILLIS);
        animator = new AnimatorSet();
        animator.playSequentially(slideIn, fadeOut);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (playAnimListener != null) {
                    playAnimListener.onAnimFinish(GiftCountView.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Back to a blank, visible line, ready to be reused.
     */
    public void reset() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        model = null;
        nameView.setText("");
        setAlpha(1f);
        setTranslationX(0f);
    }

    public interface PlayAnimListener {
        void onAnimFinish(GiftCountView animView);
    }
}
