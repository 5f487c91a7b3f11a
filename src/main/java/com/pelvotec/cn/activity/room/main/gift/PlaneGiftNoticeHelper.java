/*
 * Plays queued room notices (gifts, activity rewards, guard purchases, renewals, banners and
 * activity configs) one at a time as a band that crosses the screen from right to left. addNotice
 * puts an item at the front or back of a deque. Playback starts only when shared slot 8 of
 * shownIds is true, and the slot is cleared first. showNextNotice polls one item, picks a reused
 * view by the item's type, fills it, and starts a 6000 ms linear slide. That slide's listener
 * calls showNextNotice again until the deque is empty, and then slot 8 is set back to true.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.gift.PlaneGlobalView;
import com.pelvotec.cn.activity.room.gift.PlaneOneLineView;
import com.pelvotec.cn.activity.room.gift.PlaneViewable;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.message.GuardNotice;

import java.util.concurrent.ConcurrentLinkedDeque;

public class PlaneGiftNoticeHelper extends EffectBaseHelper {

    private PlaneGlobalView globalView;
    private PlaneOneLineView oneLineView;
    /**
     * A deque, not a queue, so addNotice can push urgent items to the head; the concurrent type
     * allows adds from other threads while callbacks poll.
     */
    private ConcurrentLinkedDeque<Object> pendingQueue = new ConcurrentLinkedDeque<>();
    /**
     * End and cancel both chain to the next notice, so the deque keeps draining even when the set
     * is cancelled.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            showNextNotice();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            showNextNotice();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Field initializers run after the base constructor returns, so getContext() here sees
     * whatever the base set up.
     */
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
            + CommonUtils.dpToPxInt(57);

    public PlaneGiftNoticeHelper(ViewGroup container, DisplayMetrics displayMetrics, SparseBooleanArray shownIds) {
        super(container, displayMetrics, shownIds);
    }

    private void tryShowNext() {
        // Slot 8 is false for a key never put, so nothing plays until allowNext has run at least
        // once.
        if (!shownIds.get(8)) {
            return;
        }
        // Clearing the slot before showing makes later addNotice calls only enqueue while a slide
        // is running; the animation listener plays them.
        shownIds.put(8, false);
        showNextNotice();
    }

    private PlaneOneLineView getOneLineView() {
        // The view is created once and reused; each call resets X to the right edge and Y to
        // topOffset, so every slide starts off-screen.
        if (oneLineView == null) {
            oneLineView = new PlaneOneLineView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            oneLineView.setLayoutParams(params);
        }
        oneLineView.setX(screenWidth);
        oneLineView.setY(topOffset);
        return oneLineView;
    }

    private PlaneGlobalView getGlobalView() {
        // Same reuse and reset as getOneLineView; showNextNotice calls this for every item,
        // including ones that end up on the one-line view.
        if (globalView == null) {
            globalView = new PlaneGlobalView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            globalView.setLayoutParams(params);
        }
        globalView.setX(screenWidth);
        globalView.setY(topOffset);
        return globalView;
    }

    /**
     * 动画
     */
    private void animateSlide(PlaneViewable target) {
        // X goes from screenWidth to -screenWidth, so the view crosses twice the width; with 1080
        // px that is 2160 px in 6000 ms, 0.36 px per ms at a constant speed.
        ValueAnimator animator = ValueAnimator.ofFloat(screenWidth, -screenWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Sets the target's X on each frame, since the value is the absolute position and
                // not an offset.
                target.setX(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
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
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(6000L);

        // Wrapping the single animator in a set lets the shared animatorListener chain to the next
        // notice when the slide ends or is cancelled.
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animator);
        set.addListener(animatorListener);
        set.start();
    }

    private void allowNext() {
        // Frees slot 8 so that tryShowNext may start playback again.
        shownIds.put(8, true);
    }

    /**
     * An empty queue frees slot 8. Otherwise the global view is the default target, and only
     * BannerConfig and ActivityConfig switch to the one-line view.
     */
    private void showNextNotice() {
        if (destroyed) {
            return;
        }
        // poll takes from the head, so items added with first = true play before older ones.
        Object data = pendingQueue.poll();
        if (data == null) {
            allowNext();
            return;
        }
        // The global view is fetched and reset to the right edge for every item; only the
        // ActivityConfig and BannerConfig branches replace target.
        PlaneViewable target = getGlobalView();
        View globalView1 = target.getView();
        // getGlobalView returns a PlaneGlobalView, so this check holds in the shown code, and all
        // type branches run inside it.
        if (globalView1 instanceof PlaneGlobalView) {
            PlaneGlobalView planeGlobalView = (PlaneGlobalView) globalView1;
            if (data instanceof GiftNotice) {
                final GiftNotice giftNotice = (GiftNotice) data;
                // Any exception while reading fields, such as null user data, is printed and
                // swallowed; the slide below still runs.
                try {
                    GiftNotice.GiftItem giftItem = giftNotice.getGiftItem();
                    GiftNotice.GiftUserData userData = giftNotice.getUserData();
                    String home_number = giftNotice.getHomeNumber();
                    if (giftItem != null) {
                        // Order matters: type 3 and type 9 are checked before isBarrage, so a
                        // type-3 item with isBarrage 2 still shows as a tip with the magical name.
                        if (giftItem.getType() == 3) {
                            planeGlobalView.showTipInfo(9, userData.getNickname(), home_number, giftItem.getUserName(), giftItem.getMagicalName(),
                                    giftItem.getGiftImg(), giftItem.getGiftNum());
                        } else if (giftItem.getType() == 9) {
                            planeGlobalView.showDrawInfo(10, userData.getNickname(), home_number, giftItem.getMagicalName(),
                                    giftItem.getGiftImg(), giftItem.getGiftNum());
                        } else if (giftItem.getIsBarrage() == 3) {
                            planeGlobalView.showTipInfo(11, userData.getNickname(), home_number, giftItem.getUserName(), giftItem.getGiftName(),
                                    giftItem.getGiftImg(), giftItem.getGiftNum());
                        } else if (giftItem.getIsBarrage() == 2) {
                            planeGlobalView.showMultiGift(12, userData.getNickname(), home_number, giftItem.getUserName(), giftItem.getGiftName(),
                                    giftItem.getGiftImg(), giftItem.getGiftNum(), userData.getNobleId());
                        } else {
                            planeGlobalView.showMultiGift(13, userData.getNickname(), home_number, giftItem.getUserName(), giftItem.getGiftName(),
                                    giftItem.getGiftImg(), giftItem.getGiftNum(), userData.getNobleId());

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data instanceof ActiveNotice) {
                try {
                    ActiveNotice activeNotice = (ActiveNotice) data;
                    // Only notices with a zero reward count update the view; others and unlisted
                    // activeType values leave its content as it was, and the slide still runs.
                    if (activeNotice.getReward_num() == 0) {
                        final ActiveNotice.ActiveHomeInfo homeInfo = activeNotice.getHomeInfo();
                        final int planelevel = activeNotice.getPlanelevel();
                        ActiveNotice.ActiveUserInfo userInfo = activeNotice.getUserInfo();
                        String activename = activeNotice.getActivename();
                        ActiveNotice.ActiveGift gift = activeNotice.getGift();

                        // Each activeType maps to its own code for the view: 2→2, 3→3, 6→4, 5→5,
                        // 7→6, 8→7, 9→16, 0→8.
                        if (activeNotice.getActiveType() == 2) {
                            planeGlobalView.showGift(2, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum());
                        } else if (activeNotice.getActiveType() == 3) {
                            planeGlobalView.showGiftWithExtra(3, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum(), activename);
                        } else if (activeNotice.getActiveType() == 6) {
                            // Only type 6 reads the home info, so a null homeInfo throws only
                            // here, and the catch below logs it.
                            planeGlobalView.showGiftFull(4, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum(), homeInfo.getHome_number(), activename, "", "");
                        } else if (activeNotice.getActiveType() == 5) {
                            planeGlobalView.showPlaneNotice(5, activeNotice.getUsername(), activeNotice.getAvatar());
                        } else if (activeNotice.getActiveType() == 7) {
                            planeGlobalView.showPurpleStone(6, userInfo.getNickname(), activeNotice.getActivename(), activeNotice.getQuantity());
                        } else if (activeNotice.getActiveType() == 8) {
                            planeGlobalView.showGiftWithExtra(7, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum(), activeNotice.getActivename());
                        } else if (activeNotice.getActiveType() == 9) {
                            planeGlobalView.showGiftWithExtra(16, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum(), activeNotice.getActivename());
                        } else if (activeNotice.getActiveType() == 0) {
                            planeGlobalView.showGiftWithExtra(8, userInfo.getNickname(), gift.getImg(), gift.getTitle(), gift.getNum(), activeNotice.getActivename());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data instanceof ActivityConfig) {
                // The config item is shown on the one-line view at the helper's priority as
                // elevation, using code 19, and that view becomes the slide target.
                final ActivityConfig activityConfig = (ActivityConfig) data;
                PlaneOneLineView planeOneLineView = getOneLineView();
                target = planeOneLineView;
                planeOneLineView.setViewElevation(priority);
                planeOneLineView.showMessage(19, data);
            } else if (data instanceof ActivityNoticeInfo) {
                try {
                    ActivityNoticeInfo activityNoticeInfo = (ActivityNoticeInfo) data;
                    // Renewal notices are shown on the global view with code 1.
                    planeGlobalView.showRenew(1, activityNoticeInfo.getNickName(), activityNoticeInfo.getState(), activityNoticeInfo.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data instanceof GuardNotice) {
                try {
                    GuardNotice giftNotice = (GuardNotice) data;
                    // Guard notices use code 15 on the global view.
                    planeGlobalView.showGuardInfo(15, giftNotice.getFromNickname(), giftNotice.getHomeNumber(), giftNotice.getToNickname(),
                            giftNotice.getGuardNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (data instanceof BannerConfig) {
                // Swaps the target, so the banner slides on the one-line view
                // rather than the global one.
                final BannerConfig bannerConfig = (BannerConfig) data;
                target = getOneLineView();
                View oneLineView1 = target.getView();
                if (oneLineView1 instanceof PlaneOneLineView) {
                    PlaneOneLineView providerOneLineView = (PlaneOneLineView) oneLineView1;
                    providerOneLineView.setViewElevation(priority);
                    providerOneLineView.showMessage(15, bannerConfig);
                }
            }
        }
        // showView comes from the base class; the slide starts only after it has received the
        // target's view.
        if (target != null) {
            showView(target.getView());
            animateSlide(target);
        }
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
            // addFirst makes this item the next to play, ahead of anything already waiting; a
            // running slide is not interrupted.
            pendingQueue.addFirst(value);
        } else {
            pendingQueue.add(value);
        }
        // Starts playback only if slot 8 is free; otherwise the item waits for the current slide's
        // listener.
        tryShowNext();
    }
}
