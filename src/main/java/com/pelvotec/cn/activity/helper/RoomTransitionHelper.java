/*
 * Drives the swipe-right-to-leave gesture of a room screen by sliding the whole window decor view
 * sideways. The activity feeds each touch event to handleTouchEvent. With no pager,
 * handleSwipeBack tracks the drag by itself. Otherwise the window follows the finger only while
 * the pager shows its first page, and events are forwarded to the pager. On release, a drag past a
 * third of the screen width flings the window out and calls moveRoomToBack, which finishes the
 * activity and leaves a floating box built from the RoomInfo given to setRoomInfo; a shorter drag
 * animates back to 0. downX, downY and dragState are shared by both paths and are reset on every
 * ACTION_DOWN; release drops every held reference.
 */
package com.pelvotec.cn.activity.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.view.FloatingBoxView;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.message.RoomInfo;

/**
 * 管理房间的 滑动/滑出动画
 */
public class RoomTransitionHelper implements Releasable {
    private static final String TAG = "RoomTransitionHelper";
    private Activity activity;
    private ViewGroup decorView;
    /**
     * Start of the current gesture, set on ACTION_DOWN; in the pager path downX may later be moved
     * to lastX so the drag is measured from where the move was first seen.
     */
    float downX = 0, downY = 0;
    float lastX = 0;//分发事件的时候 有可能还未move x就偏移了 这里取move之前的值
    /**
     * Values for dragState: a gesture starts idle and is locked by its first move that goes more
     * than 10 px right (horizontal) or more than 10 px up or down (vertical); it stays locked
     * until the next ACTION_DOWN, and leftward moves never lock horizontal.
     */
    int stateIdle = 0, stateVertical = 1, stateHorizontal = 2;
    int dragState = 0;
    private MViewPager viewPager;
    /**
     * Current horizontal drag distance; in swipe-back mode a positive value at ACTION_UP means a
     * horizontal drag took place and selects the fling or reset animation.
     */
    private float dragOffset = 0;
    /**
     * Full travel of the slide animations; one third of it is the release threshold for leaving
     * the room.
     */
    private int screenWidth;
    private RoomInfo roomInfo;
    /**
     * Given to the floating box's close button when the room is moved to the back.
     */
    private View.OnClickListener roomCloseListener;

    public RoomTransitionHelper(Activity activity, MViewPager viewPager) {
        this.activity = activity;
        Window window = activity.getWindow();
        this.screenWidth = CommonUtils.getScreenWidth(window.getContext());
        decorView = (ViewGroup) window.getDecorView();
        // Turns off motion-event splitting on the decor view, so every pointer of a gesture goes
        // to the child that got the first one instead of being split among children while the
        // window is dragged.
        decorView.setMotionEventSplittingEnabled(false);
        this.viewPager = viewPager;
    }
    // 只在没有 ViewPager 时处理滑动返回
    private boolean handleSwipeBack(MotionEvent event) {
        // Returning false hands the event to the pager branch of handleTouchEvent; with no pager
        // every event is consumed here, and handleTouchEvent then returns false for it.
        if (viewPager != null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            dragState = stateIdle;
            dragOffset = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragState == stateIdle) {
                // Example: down at x=100; a move to x=111 locks horizontal, while a move to x=105
                // with y 20 px off locks vertical instead.
                if (event.getX() > downX + 10) {
                    dragState = stateHorizontal;
                } else if (Math.abs(event.getY() - downY) > 10) {
                    dragState = stateVertical;
                }
            }
            if (dragState == stateHorizontal) {
                // Clamped at 0 so dragging back past the start never shifts the window left of the
                // screen.
                dragOffset = Math.max(0, event.getX() - downX);
                setDecorViewX(dragOffset);
            }
        }
        // A vertical gesture zeroes dragOffset on every event, so its ACTION_UP starts no
        // animation.
        if (dragState == stateVertical){
            dragOffset = 0;
        }
        if (event.getAction()==MotionEvent.ACTION_UP) {
            if (dragOffset > 0) {//drag state = horizontal
                ValueAnimator animator;
                // Example: on a 1080 px screen the threshold is 360; releasing at offset 400
                // flings to 1080 and leaves the room, releasing at 300 animates back to 0.
                if (dragOffset > screenWidth / 3.0f) {
                    animator = ValueAnimator.ofFloat(dragOffset, screenWidth);
                    animator.addUpdateListener(this::onFlingUpdate);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The window already sits at screenWidth here, so no second slide is
                            // started before the activity finishes.
                            moveRoomToBack(false);
                            dragOffset = 0;
                        }
                    });
                    //fling to right
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateInterpolator());
                } else {
                    //reset
                    animator = ValueAnimator.ofFloat(event.getX() - downX, 0);
                    animator.addUpdateListener(this::onResetUpdate);
                    animator.setDuration(200);
                    animator.setInterpolator(new LinearInterpolator());
                }
                animator.start();
            }
        }
        return true;
    }

    /**
     * Per-frame update of the swipe-back fling; zeroing dragOffset means the finished drag no
     * longer counts as pending for the next release.
     */
    private void onFlingUpdate(ValueAnimator animation) {
        setDecorViewX((float) animation.getAnimatedValue());
        dragOffset = 0;
        if (viewPager != null) {
            viewPager.setScrollEnabled(true);
        }
    }

    /**
     * Per-frame update of the snap-back animation, with the same dragOffset reset as the fling.
     */
    private void onResetUpdate(ValueAnimator animation) {
        setDecorViewX((float) animation.getAnimatedValue());
        dragOffset = 0;
        if (viewPager != null) {
            viewPager.setScrollEnabled(true);
        }
    }

    /**
     * Every animation frame goes through here, so frames that arrive after release() only log a
     * warning instead of touching a dropped view.
     */
    private void setDecorViewX(float x) {
        if(decorView != null){
            decorView.setX(x);
        }else{
            LogUtils.warn(TAG, "setDecorViewX: decorView == null");
        }
    }
    /**
     * Slides the window in from the right edge over 500 ms, only when it is currently offset; the
     * slide always starts from screenWidth, not from the current x.
     */
    public void animateDecorViewIn(){
        if (decorView == null) {
            return;
        }
        if (decorView.getX() != 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(screenWidth, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setDecorViewX((float) animation.getAnimatedValue());
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }
    public void resetDecorViewX() {
        setDecorViewX(0);
    }

    /**
     * With animated true the slide-out is only started: the activity is finished straight away
     * without waiting for it. The floating box is added only when the activity is a RoomActivity
     * that reports isInitialized.
     */
    public void moveRoomToBack(boolean animated) {
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, screenWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setDecorViewX((float) animation.getAnimatedValue());
                }
            });
            animator.setDuration(600);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
        if(activity instanceof RoomActivity){
            activity.finish();
            if(((RoomActivity) activity).isInitialized()){
               addFloatView(roomCloseListener);
            }else{
                LogUtils.info(TAG, "moveRoomToBack: load view fail !! ");
            }
        }
    }
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Does nothing without roomInfo, and only warns without home info. The box is created from
     * AppBase.b(), not from the activity, which has just been finished. Tapping the box reopens
     * the room; its close button runs the listener.
     */
    private void addFloatView(View.OnClickListener listener) {
        if (this.roomInfo != null) {
            RoomInfo.HomeInfo homeInfoBean = this.roomInfo.getHomeInfoBean();
            if(homeInfoBean == null){
                LogUtils.warn(TAG, "addFloatView: home_info == null");
                return;
            }
            int homeType = homeInfoBean.getHomeTypeId();
            String homeId = homeInfoBean.getId();
            String roomIcon = homeInfoBean.getHomeHead();
            String roomTitle = homeInfoBean.getHomeName();
            String roomNumber = homeInfoBean.getHomeNumber();
            FloatingBoxView box = new FloatingBoxView(AppBase.b());
            box.bindData(roomIcon, roomTitle, roomNumber, false);
            box.setHomeIdAndType(homeId, homeType);
            // The first lambda reopens the room by the id the box passes back; type and view are
            // not used.
            box.setClickListeners((id, type, view)
                    -> RoomActivity.openRoom(id), listener);
            // The box is handed to the LifeCycleHelper singleton rather than to any view of this
            // activity.
            LifeCycleHelper.getInstance().setFloatingView(box);
        }
    }
    /**
     * isIntercept tells whether the call comes from the intercept pass. Returns the pager's
     * dispatchTouchEvent result whenever the event is forwarded to it, false otherwise; DOWN
     * events and the move that first locks the direction are never forwarded.
     */
    public boolean handleTouchEvent(MotionEvent event, boolean isIntercept) {
        if (handleSwipeBack(event)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // 0 marks that no intercept-pass x has been recorded yet in this gesture.
                lastX = 0;
                dragState = stateIdle;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragState == stateIdle) {
                    if (event.getX() > downX + 10) {
                        dragState = stateHorizontal;
                        break;
                    } else if (Math.abs(event.getY() - downY) > 10) {
                        dragState = stateVertical;
                    }
                    return false;

                }
                dragOffset = Math.abs(event.getX() - downX);
                if (dragState != stateHorizontal) {
                    return false;
                }
                // The window follows the finger only on the pager's first page; on other pages
                // events go straight to the pager so it can scroll between pages.
                if (viewPager.getCurrentItem() == 0) {
                    if (event.getX() > downX + 10) {
                        if (decorView != null) {
                            // The intercept pass only records x; the normal pass re-bases downX on
                            // that record, moves the window, and turns the event into
                            // ACTION_CANCEL so the pager receives a cancel instead of the move.
                            if (isIntercept) {
                                lastX = event.getX();
                            } else {
                                if (lastX != 0) {
                                    downX = lastX;
                                }
                                decorView.setTranslationX(event.getX() - downX);
                                event.setAction(MotionEvent.ACTION_CANCEL);
                            }
                        }
                        // Pager scrolling stays off while the window is dragged and is turned back
                        // on at ACTION_UP or ACTION_CANCEL of a horizontal gesture.
                        viewPager.setScrollEnabled(false);
                    } else {
                        // Finger back at or left of start+10: the window still follows but is
                        // clamped at 0. Example: downX 100, x 95 gives 0, x 108 gives 8.
                        float move = event.getX() - downX;
                        if (move < 0) {
                            move = 0;
                        }
                        decorView.setTranslationX(move);
                    }

                }
                return viewPager.dispatchTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                if (dragState == stateHorizontal) {
                    viewPager.setScrollEnabled(true);
                    if (viewPager.getCurrentItem() == 0) {
                        // Example: downX 100, release at 105 counts as no swipe, so the window
                        // snaps to 0 and the pager gets the release.
                        if (event.getX() < downX + 10) {
                            setDecorViewX(0);
                            try {
                                return viewPager.dispatchTouchEvent(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            float distance = Math.abs(event.getX() - downX);
                            // The release is animated only on the non-intercept call.
                            if (isIntercept) {
                                return false;
                            }
                            // Same one-third rule as in handleSwipeBack, measured from the
                            // possibly re-based downX.
                            if (distance > screenWidth / 3.0f) {
                                ValueAnimator animator = ValueAnimator.ofFloat(distance, screenWidth);
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        setDecorViewX((float) animation.getAnimatedValue());
                                        dragOffset = 0;
                                    }
                                });
                                animator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        moveRoomToBack(false);
                                        dragOffset = 0;
                                    }
                                });
                                animator.setDuration(200);
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.start();
                            } else {
                                ValueAnimator resetAnimator = ValueAnimator.ofFloat(event.getX() - downX, 0);
                                resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        setDecorViewX((float) animation.getAnimatedValue());
                                        dragOffset = 0;
                                    }
                                });
                                resetAnimator.setDuration(200);
                                resetAnimator.setInterpolator(new LinearInterpolator());
                                resetAnimator.start();
                            }

                        }
                    } else {
                        return viewPager.dispatchTouchEvent(event);
                    }
                }
        }
        return false;
    }

    /**
     * Clears every reference; a fling that ends afterwards calls moveRoomToBack with no activity
     * and so finishes nothing.
     */
    @Override
    public void release() {
        decorView = null;
        viewPager = null;
        roomCloseListener = null;
        roomInfo = null;
        activity = null;
    }

    public void setRoomCloseListener(View.OnClickListener roomCloseListener) {
        this.roomCloseListener = roomCloseListener;
    }
}
