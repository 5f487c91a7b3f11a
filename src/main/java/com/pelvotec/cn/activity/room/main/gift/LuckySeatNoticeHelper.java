/*
 * Shows "lucky seat" notices one at a time: each message slides in from the right edge, holds, and
 * slides out to the left along the bottom part of the container. addNotice queues a message and
 * starts playback only if shared slot 6 of shownIds is true, clearing it first. Each finished or
 * cancelled animation pulls the next queued message. An empty queue sets slot 6 back to true
 * through enableNext. One TextView and one set of three animators are built in the constructor and
 * reused for every message.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LuckySeatNoticeHelper extends EffectBaseHelper {

       private TextView noticeView;
    /**
     * A ConcurrentLinkedQueue lets addNotice and the animation callbacks poll and add without
     * extra locking; messages play in arrival order.
     */
    private Queue<LuckyMessage> messageQueue = new ConcurrentLinkedQueue<>();
    /**
     * 滑入时间
     */
    private final int inDuration = 2000;
    /**
     * 滑出时间
     */
    private final int outDuration = 1000;
    /**
     * These three animators are created once and shared by every AnimatorSet that playAnimation
     * builds, so changing a duration or range here changes every later message.
     */
    private final ObjectAnimator slideOutAnimator;
    private final ValueAnimator holdAnimator;
    private final ObjectAnimator slideInAnimator;
    private final DecelerateInterpolator decelerateInterpolator;
    private final AccelerateInterpolator accelerateInterpolator;

    /**
     * Both end and cancel advance the queue, so a cancelled set still moves on to the next message
     * instead of leaving slot 6 taken.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            playNext();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            playNext();
        }
    };

    public LuckySeatNoticeHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray shownIds) {
        super(container, displayMetrics, shownIds);
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();

        // Must run before the animators are built, because ObjectAnimator.ofFloat takes noticeView
        // as its target and the field is still null until this call.
        getNoticeView();
        // Slides translationX from the right edge to a fifth of the width; with screenWidth 1080
        // that is 1080 to 216 over 2000 ms, slowing as it arrives.
        slideInAnimator = ObjectAnimator.ofFloat(noticeView, "translationX", screenWidth, screenWidth / 5f);
        slideInAnimator.setDuration(inDuration);
        slideInAnimator.setInterpolator(decelerateInterpolator);

        // A single-value ValueAnimator that only waits; it reuses inDuration, so the text rests
        // for 2000 ms, and a full cycle is 2000 + 2000 + 1000 = 5000 ms.
        holdAnimator = ValueAnimator.ofFloat(0);
        holdAnimator.setDuration(inDuration);

        // Starts from the same screenWidth / 5 where slide-in stops, so there is no jump; with
        // 1080 it runs 216 to -1080 in 1000 ms, speeding up.
        slideOutAnimator = ObjectAnimator.ofFloat(noticeView, "translationX", screenWidth / 5f, -screenWidth);
        slideOutAnimator.setDuration(outDuration);
        slideOutAnimator.setInterpolator(accelerateInterpolator);
    }

    private void showNextIfReady() {
        // SparseBooleanArray.get returns false for a key that was never put, so nothing plays
        // until enableNext has set slot 6 to true at least once.
        if (!shownIds.get(6)) {
            return;
        }
        // The slot is cleared before showing, so a second addNotice during playback only queues
        // its message and the listener plays it later.
        shownIds.put(6, false);
        showMessage(messageQueue.poll());
    }

    private LuckyMessage buildMessage(String name, int num) {
        LuckyMessage message = new LuckyMessage(name, num);
        CharacterHelper characterHelper = new CharacterHelper();
        // The name is shortened with CommonUtils.ellipsize(name, 7), and the whole sentence is
        // coloured gray.
        characterHelper.appendColorSpan(String.format("%s启动了%s次幸运宝座", CommonUtils.ellipsize(name, 7), num), Color.GRAY);
        message.setHelper(characterHelper);
        return message;
    }

    private TextView getNoticeView() {
        if (noticeView == null) {
            noticeView = new TextView(context);
            noticeView.setTypeface(Typeface.DEFAULT_BOLD);
            noticeView.setGravity(4);
            Resources resources = context.getResources();
            int paddingHorizontal = resources.getDimensionPixelSize(R.dimen.common_padding);
            int paddingVertical = resources.getDimensionPixelSize(R.dimen.common_padding_5dp);
            noticeView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            Drawable drawable = resources.getDrawable(R.drawable.layer_shape_room_lottery_round);
            noticeView.setBackground(drawable);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeView.setLayoutParams(params);
        }
        // Runs on every call, not only on creation, so each call moves the view back to the right
        // edge at 80% of the screen height.
        updatePosition();
        return noticeView;
    }

    private void playAnimation(AnimatorListenerAdapter listener) {
        AnimatorSet set = new AnimatorSet();
        if (listener != null) {
            set.addListener(listener);
        }
        // The set runs slide-in, hold and slide-out in that order; its listener fires once the
        // whole sequence ends.
        set.playSequentially(slideInAnimator, holdAnimator, slideOutAnimator);
        set.start();
    }

    private void playNext() {
        LuckyMessage luckyMessage = messageQueue.poll();
        if (luckyMessage == null) {
            // The queue is drained, so slot 6 is freed and the next addNotice can start playback
            // at once.
            enableNext();
        } else {
            showMessage(luckyMessage);
        }
    }

    private void updatePosition() {
        noticeView.setX(screenWidth);
        noticeView.setY(screenHeight * 0.80f);
    }

    private void showMessage(LuckyMessage message) {
        if (destroyed) {
            return;
        }
        if (message == null) {
            enableNext();
            return;
        }
        updatePosition();
        // The view is detached first because addView throws IllegalStateException for a child that
        // already has a parent.
        if (noticeView.getParent() != null) {
            container.removeView(noticeView);
        }
        container.addView(noticeView);
        noticeView.setText(message.getHelper().getBuilder());
        playAnimation(animatorListener);
    }

    @Override
    public void destroy2() {
        super.destroy2();
    }

    public void addNotice(String name, int num) {
        if (destroyed) {
            return;
        }
        LuckyMessage luckyMessage = buildMessage(name, num);
        messageQueue.add(luckyMessage);
        showNextIfReady();
    }

    /**
     * 允许展示下一条
     */
    public void enableNext() {
        // Reopens slot 6; callers must call this once before the first addNotice, or messages stay
        // queued.
        shownIds.put(6, true);
    }

    /**
     * 上屏信息封装
     */
    class LuckyMessage {

        /**
         * helper holds the styled text that showMessage displays; text and number keep the raw
         * name and count.
         */
        CharacterHelper helper;

        String text;
        int number;

        public LuckyMessage(String name, int num) {
            this.text = name;
            this.number = num;
        }

        public CharacterHelper getHelper() {
            return helper;
        }

        public void setHelper(CharacterHelper helper) {
            this.helper = helper;
        }
    }
}
