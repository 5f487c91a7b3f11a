/*
 * Shows queued notices about gifts, nobility purchases and activity rewards as a band that slides
 * in from the right, holds and slides out to the left. addNotice pushes an item to the front or
 * back of a deque, and playback starts only when shared slot 4 of shownIds is true, which clears
 * it. showNext polls one item, binds it to a reused view chosen by type, and runs a slide-in, hold
 * and slide-out sequence. The end or cancel of that sequence calls showNext again. Each shown
 * notice gets an elevation of the listener's offset plus one, and this resets to 1 and frees slot
 * 4 when the deque is empty.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.room.gift.OpenNobleNoticeView;
import com.pelvotec.cn.activity.room.gift.PlaneGiftBoxLineView;
import com.pelvotec.cn.activity.room.gift.PlaneNoticeCommon3View;
import com.pelvotec.cn.activity.room.gift.PlaneNoticeCommonView;
import com.pelvotec.cn.activity.room.gift.PlaneOneLineHeadView;
import com.pelvotec.cn.activity.room.gift.PlaneViewable;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.GiftNotice;

import java.util.concurrent.ConcurrentLinkedDeque;

public class PlaneInfoHelper extends EffectBaseHelper {

    /**
     * 贵族信息
     */
    private OpenNobleNoticeView nobleNoticeView;
    /**
     * 礼物栏目1
     */
    private PlaneNoticeCommonView noticeCommonView;
    /**
     * 礼物栏目2
     */
    private PlaneNoticeCommon3View noticeCommon3View;
    /**
     * 礼物盒子
     */
    private PlaneGiftBoxLineView giftBoxLineView;
    private PlaneOneLineHeadView oneLineHeadView;

    private NoticeListener listener;
    private final String tag = "PlaneInfoHelper";
    /**
     * Deque so urgent items can jump the line through addNotice(true, ...); concurrent so adds and
     * polls need no extra locking.
     */
    private ConcurrentLinkedDeque<Object> pendingQueue = new ConcurrentLinkedDeque<>();
    /**
     * Elevation of the notice now on screen; it stays at 1 while idle and is read by other code
     * through getElevation.
     */
    private float elevation = 1f;
    /**
     * Both end and cancel advance to the next notice, so the deque keeps draining either way.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            showNext();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            showNext();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private final Resources resources = getContext().getResources();
    private final int fontWidth = resources.getDimensionPixelSize(R.dimen.plane_notice_icon_font_width);
    private final int fontHeight = resources.getDimensionPixelSize(R.dimen.plane_notice_icon_font_height);
    private final int signWidth = resources.getDimensionPixelSize(R.dimen.plane_notice_icon_sign_width);
    private final int signHeight = resources.getDimensionPixelSize(R.dimen.plane_notice_icon_sign_height);
    /**
     * 公告位置距离屏幕左上角距离
     */
    private int topOffset = CommonUtils.dpToPxInt(20)
            + CommonUtils.getStatusBarHeightDefault()
            + CommonUtils.dpToPxInt(30);

    public PlaneInfoHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray shownIds) {
        super(container, displayMetrics, shownIds);
    }

    private void startPlayAnim(String effect, boolean showEffect) {
        // An empty or null effect does nothing, and the effect plays only when showEffect is true
        // and a show listener is set.
        if (TextUtils.isEmpty(effect)) {
            return;
        }
        try {
            if (showEffect && showListener != null) {
                showListener.onShow(getContext(), effect);
            }
        } catch (NumberFormatException exception) {
            LogUtils.error(tag, "startPlayAnim: ", exception);
        }
    }

    private void showNext() {
        if (destroyed) {
            return;
        }
        Object data = pendingQueue.poll();
        if (data == null) {
            // The deque is empty, so elevation falls back to 1 before slot 4 is freed, and
            // getElevation then reports the idle value.
            elevation = 1f;
            allowNext();
            return;
        }
        PlaneViewable view = null;
        // listener is called without a null check, so addNoticeWithListener must have set it
        // before any notice is shown. With an offset of 2, for example, the notice gets elevation
        // 3.
        elevation = listener.getOffset() + 1;
        LogUtils.info("海拔高度", "planeInfoHelper: " + elevation);
        if (data instanceof GiftNotice) {
            final GiftNotice giftNotice = (GiftNotice) data;
            final GiftNotice.GiftItem giftItem = giftNotice.getGiftItem();
            final GiftNotice.GiftUserData userData = giftNotice.getUserData();
            final String home_number = giftNotice.getHomeNumber();
            // Gift notices bind the whole notice object to the common view; the fields read above
            // are not passed on.
            view = getNoticeCommonView();
            View noticeCommonView = view.getView();
            if (noticeCommonView instanceof PlaneNoticeCommonView) {
                PlaneNoticeCommonView commonView = (PlaneNoticeCommonView) noticeCommonView;
                commonView.setViewElevation(elevation);
                commonView.bindData(data);
            }
        } else if (data instanceof NobleInfo) {
            final NobleInfo nobleInfo = (NobleInfo) data;
            view = getNobleNoticeView();
            View noticeNobleView = view.getView();
            if (noticeNobleView instanceof OpenNobleNoticeView) {
                OpenNobleNoticeView noticeView = (OpenNobleNoticeView) noticeNobleView;
                noticeView.setViewElevation(elevation);
                noticeView.bindNotice(nobleInfo);
                // Tapping a nobility notice opens that user's home page; the listener is replaced
                // for each new notice, so it always uses the latest user.
                noticeNobleView.setOnClickListener(v -> openUserHome(nobleInfo, v));
            }
        } else if (data instanceof ActiveNotice) {
            final ActiveNotice homeInfo = (ActiveNotice) data;
            view = getNoticeCommon3View();
            View noticeCommon3View = view.getView();
            if (noticeCommon3View instanceof PlaneNoticeCommon3View) {
                PlaneNoticeCommon3View commonView = (PlaneNoticeCommon3View) noticeCommon3View;
                commonView.setViewElevation(elevation);
                commonView.bindData(homeInfo);
            }
        }
        // Items of any other type leave view null, so nothing slides and no listener fires; in
        // that case slot 4 stays taken until allowNext is called.
        if (view != null) {
            showView(view.getView());
            // viewType 0 selects the default 5000 ms hold.
            playSlideSequence(view, 0);
        }
    }

    private void tryShowNext() {
        // A key never put reads as false, so playback waits until allowNext has set slot 4 at
        // least once.
        if (!shownIds.get(4)) {
            return;
        }
        // Clearing the slot before showing makes later adds only enqueue while a notice is on
        // screen.
        shownIds.put(4, false);
        showNext();
    }

    private PlaneNoticeCommonView getNoticeCommonView() {
        if (noticeCommonView == null) {
            noticeCommonView = new PlaneNoticeCommonView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeCommonView.setLayoutParams(params);
        }
        // Each fetch moves the reused view back to the right edge and to the current topOffset, so
        // a changed offset applies from the next notice.
        noticeCommonView.setX(screenWidth);
        noticeCommonView.setY(topOffset);
        return noticeCommonView;
    }

    private OpenNobleNoticeView getNobleNoticeView() {
        if (nobleNoticeView == null) {
            nobleNoticeView = new OpenNobleNoticeView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nobleNoticeView.setLayoutParams(params);
        }
        nobleNoticeView.setX(screenWidth);
        nobleNoticeView.setY(topOffset);
        return nobleNoticeView;
    }

    private PlaneGiftBoxLineView getGiftBoxLineView() {
        if (giftBoxLineView == null) {
            giftBoxLineView = new PlaneGiftBoxLineView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            giftBoxLineView.setLayoutParams(params);
        }
        giftBoxLineView.setX(screenWidth);
        giftBoxLineView.setY(topOffset);
        return giftBoxLineView;
    }

    private PlaneNoticeCommon3View getNoticeCommon3View() {
        if (noticeCommon3View == null) {
            noticeCommon3View = new PlaneNoticeCommon3View(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeCommon3View.setLayoutParams(params);
        }
        noticeCommon3View.setX(screenWidth);
        noticeCommon3View.setY(topOffset);
        return noticeCommon3View;
    }

    private void openUserHome(NobleInfo noticeBean, View view) {
        // Passes the noble's user id under the "user_id" extra to PersonHomeActivity.
        getContext().startActivity(new Intent(getContext(), PersonHomeActivity.class)
                .putExtra("user_id", noticeBean.getUserId()));
    }

    /**
     * 动画：滑入、停留、滑出
     */
    private void playSlideSequence(PlaneViewable target, int viewType) {
        // With screenWidth 1080, X goes from 1080 to 0 in 500 ms and slows as it arrives.
        ValueAnimator slideIn = ValueAnimator.ofFloat(screenWidth, 0f);//从屏幕右侧滑入
        slideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                target.setX(value);
            }
        });
        slideIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideIn.setInterpolator(new DecelerateInterpolator());
        slideIn.setDuration(500);

        // A single-value animator that only waits: 0 gives 5000 ms, and any other value is used as
        // the hold in milliseconds. A default cycle is 500 + 5000 + 500 = 6000 ms.
        ValueAnimator hold = ValueAnimator.ofFloat(0);
        if (viewType == 0) {
            hold.setDuration(5000L);
        } else {
            hold.setDuration(viewType);
        }

        // Starts at 0 where slide-in ends; with 1080 it goes to -1080 in 500 ms and speeds up.
        ValueAnimator slideOut = ValueAnimator.ofFloat(0, -screenWidth);//向屏幕左侧滑出
        slideOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                target.setX(value);
            }
        });
        slideOut.setInterpolator(new AccelerateInterpolator());
        slideOut.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(slideIn, hold, slideOut);
        // The shared listener sits on the set, not on each part, so the next notice starts only
        // after slide-out ends.
        set.addListener(animatorListener);
        set.start();
    }

    private void allowNext() {
        // Frees slot 4 so that tryShowNext may start playback again.
        shownIds.put(4, true);
    }

    /**
     * 添加一条数据
     *
     * @param first 是否插入头部
     * @param value 数据本体
     */
    public void addNotice(boolean first, Object value) {
        if (destroyed) {
            return;
        }
        if (first) {
            // The item goes to the head and plays next, but it does not interrupt the notice now
            // sliding.
            pendingQueue.addFirst(value);
        } else {
            pendingQueue.add(value);
        }
        tryShowNext();
    }

    public void addNoticeWithListener(boolean first, Object value, NoticeListener listener) {
        // Stores the listener for all later notices, since showNext reads its offset each time,
        // then queues the item as addNotice does.
        this.listener = listener;
        addNotice(first, value);
    }

    public float getElevation() {
        // Returns 1 when no notice is showing, otherwise the listener offset plus one that was
        // taken when the current notice started.
        return elevation;
    }

    public void setTopOffset(int topOffset) {
        // Only affects views fetched afterwards, because Y is applied in the get*View methods; a
        // notice already on screen keeps its position.
        this.topOffset = topOffset;
    }
}
