/*
 * Renders a floating karaoke control panel that the user drags around the room screen. On release
 * it animates back to whichever side its centre is nearer, and it switches between a small folded
 * handle and an unfolded control row for that side. Button taps go to the RoomView callback or to
 * RoomVoiceHelper's audio mixing. The control handlers and updateActionView call scheduleFold,
 * which restarts a 10-second timer that folds the panel again. The fields folded and directionLeft
 * hold the state, and updateFoldState turns them into visibilities, a background image and, on the
 * left side, a translation.
 */
package com.pelvotec.cn.activity.room.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;

/**
 * 房间内 悬浮窗（K歌）
 *
 */
public class FloatKSongChooseView extends BaseView {
    private static final String TAG = "FloatKSongChooseView";

    private ImageView openView;
    private ImageView nextView;
    private ImageView playView;
    private ImageView closeView;
    private ImageView backView;

    private ImageView chooseBgView;
    private ImageView bgViewLeft;
    private View backViewLeft;
    private View foldLeftView;
    /** 展开布局 */
    private View spreadLlView;
    private LinearLayout llUser;
    private View clickParent;

    private RoomView roomMidListener;
    /**
     * Touch-state callback, enabled on ACTION_DOWN and disabled when the gesture ends; it may be
     * null, and every use checks for that.
     */
    private final RoomInfoHelper.FlagHolder actionListener;
    /**
     * The running snap animation, kept so that a new snap can cancel the old one.
     */
    private AnimatorSet animatorSet;
    /**
     * Serves two roles: during a drag it holds the translation at ACTION_DOWN, to which MOVE adds
     * the finger offset; after release initDirection overwrites it with the snap target that the
     * animation and onTranslationUpdate compare against.
     */
    private float targetTranslationX;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; MOVE measures its offsets from these.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Y translation at ACTION_DOWN, the base to which the vertical finger offset is added.
     */
    private float touchDownTranslationY;
    private boolean folded = false;
    /**
     * Created lazily by scheduleFold and then reused, so that removeCallbacks can find the pending
     * instance.
     */
    private Runnable foldRunnable;
    /**
     * View width captured at ACTION_DOWN; initDirection uses it to compute the left-side snap
     * target.
     */
    private int width;
    /** 方向标志 true: 左，false: 右 */
    private boolean directionLeft;

    /**
     * One shared listener instance, attached to every snap animator that returnBack builds.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = animator -> onTranslationUpdate(animator);

    /**
     * Passes no RoomView, so init returns early and leaves the views unbound.
     */
    public FloatKSongChooseView(@NonNull Context context) {
        this(context, null, null);
    }

    /**
     * 初始化设置方向
     */
    private void initDirection() {
        DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics2(getContext());
        int width = displayMetrics.widthPixels;
        // Picks the side from how far the centre has moved from translation 0. On a 1080 px screen
        // with a 300 px view, translation -200 gives 200 + 150 = 350 < 540, so the target is 0.
        // Translation -700 gives 850, so the panel goes left.
        if (Math.abs(getTranslationX()) + getMeasuredWidth() / 2.f < width / 2.f) {
            // 靠右
            directionLeft = false;
            targetTranslationX = 0;
        } else {
            // 靠左
            directionLeft = true;
            // this.width is the field set on ACTION_DOWN, not the screen width held in the local
            // of the same name; for example 300 - 1080 gives a target of -780.
            targetTranslationX = this.width - width;
        }
    }

    /**
     * 设置滑音乐配置
     */
    private void setMusicConfig() {
        // Seeds the play button's selected state from the current voice bean before any mixing
        // callback arrives.
        RoomInfo.KSongFlowInfo kSongFlowInfo = RoomVoiceHelper.getInstance().getVoiceBean();
        playView.setSelected(kSongFlowInfo.isMixMusicPlay());
        // On each mixing state change, a fresh config listener is attached to whichever voice bean
        // is current at that moment, then called at once so the button matches without waiting for
        // the next config change.
        RoomVoiceHelper.getInstance().setMixingStateListener(new RoomVoiceHelper.MixingStateListener() {
            @Override
            public void onMixingState(int state, int errCode) {
                RoomInfo.KSongFlowInfo voiceBean = RoomVoiceHelper.getInstance().getVoiceBean();
                RoomInfo.KSongFlowInfo.MusicConfigListener musicConfigListener = new RoomInfo.KSongFlowInfo.MusicConfigListener() {
                    @Override
                    public void musicConfigChange() {
                        // post runs the button update through the view's message queue instead of
                        // on the thread that delivered the config change.
                        FloatKSongChooseView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                boolean mixMusicPlay = voiceBean.isMixMusicPlay();
                                playView.setSelected(mixMusicPlay);
                            }
                        });
                    }
                };
                voiceBean.setMusicConfigListener(musicConfigListener);
                musicConfigListener.musicConfigChange();
            }
        });
    }

    /**
     * 查找控件
     */
    private void findViews() {
        // Every view this class later touches is looked up here; bindClicks, setMusicConfig and
        // updateFoldState all assume these fields are set.
        openView = (ImageView) findViewById(R.id.iv_more);
        chooseBgView = (ImageView) findViewById(R.id.iv_choose_bg);
        backViewLeft = findViewById(R.id.iv_more_left);
        backView = (ImageView) findViewById(R.id.iv_set);
        playView = (ImageView) findViewById(R.id.iv_play);
        nextView = (ImageView) findViewById(R.id.iv_next);
        closeView = (ImageView) findViewById(R.id.iv_choose);
        bgViewLeft = (ImageView) findViewById(R.id.iv_fold);
        foldLeftView = findViewById(R.id.iv_fold_left);
        spreadLlView = (View) findViewById(R.id.ll_unfold);
        llUser = (LinearLayout) findViewById(R.id.ll_control);
        clickParent = (View) findViewById(R.id.cl_parent);
        // Made clickable so clickParent keeps its press and click handling when onTouchEvent
        // forwards events to it.
        clickParent.setClickable(true);

        // With this selector, the selected state picks the image, so setSelected is how the play
        // or pause state is shown.
        playView.setImageResource(R.drawable.selector_music_start_stop);
    }

    /**
     * 属性动画更新监听
     *
     * @param animation
     */
    private void onTranslationUpdate(ValueAnimator animation) {
        float v = (float) animation.getAnimatedValue();
        setTranslationX(v);
        // Compared as truncated ints, so fractional end values still count as arrived; at that
        // point the fold layout is redone for the final side and the auto-fold timer restarts.
        if ((int) v == (int) targetTranslationX) {
            updateFoldState();
            scheduleFold();
        }
    }

    /**
     * 点击展开
     */
    private void onFoldLeftClick(View v) {
        // Reached from the folded handles on either side.
        unfold();
        scheduleFold();
    }

    /**
     * 点击设置
     */
    private void onSetClick(View v) {
        // Delegates to RoomView.clearBanner; like the other control handlers, it then restarts the
        // auto-fold timer.
        roomMidListener.clearBanner();
        scheduleFold();
    }

    /**
     * 点击播放
     */
    private void onPlayClick(View v) {
        // Selected means playing, so a tap toggles: a selected button pauses the mixing and an
        // unselected one resumes it.
        if (playView.isSelected()) {
            pausePlayback();
        } else {
            startPlayback();
        }

        scheduleFold();
    }

    /**
     * 点击下一曲
     */
    private void onNextClick(View v) {
        roomMidListener.onPause();
        scheduleFold();
    }

    /**
     * 点击选歌
     */
    private void onChooseClick(View v) {
        roomMidListener.onStart();
        scheduleFold();
    }

    /**
     * 构造器
     *
     * @param context    上下文
     * @param roomMidger 房间回调
     * @param listener   触摸状态回调
     */
    public FloatKSongChooseView(@NonNull Context context, RoomView roomMidger, RoomInfoHelper.FlagHolder listener) {
        // The callbacks are stored before init runs, because init exits early when roomMidger is
        // null.
        super(context, null);
        roomMidListener = roomMidger;
        actionListener = listener;
        // Clickable, so super.onTouchEvent keeps consuming the gesture stream.
        setClickable(true);
        init();
    }

    /**
     * 动画返回
     */
    private void returnBack() {
        // initDirection recomputes both the side and the target from the current position.
        initDirection();
        // Already at the target: no animation runs, so onTranslationUpdate does not refresh the
        // fold layout or restart the timer.
        if (getTranslationX() == targetTranslationX) {
            return;
        }

        ValueAnimator va = ValueAnimator.ofFloat(getTranslationX(), targetTranslationX);
        va.removeUpdateListener(updateListener);
        va.addUpdateListener(updateListener);

        // Cancels the previous snap so that two animators never write the translation at the same
        // time.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.playTogether(va);
        animatorSet.setDuration(300);
        animatorSet.start();

        // Undoes the ACTION_DOWN request, so the parent may intercept touches again.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * 测量宽高
     */
    private void measureWidth() {
        // AT_MOST with a bound of 2^29 - 1 px in both directions lets the view measure to its
        // content size; getMeasuredWidth then gives the width that the current folded or unfolded
        // layout needs.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST);
        measure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * 更新折叠状态
     */
    private void updateFoldState() {
        // In each of the four cases (left or right, folded or unfolded), spreadLlView shows only
        // when unfolded, and exactly one of the four side handles or buttons is visible.
        if (directionLeft) {
            if (folded) {
                spreadLlView.setVisibility(GONE);
                foldLeftView.setVisibility(VISIBLE);
                bgViewLeft.setVisibility(GONE);
                backViewLeft.setVisibility(GONE);
                openView.setVisibility(GONE);
            } else {
                spreadLlView.setVisibility(VISIBLE);
                foldLeftView.setVisibility(GONE);
                bgViewLeft.setVisibility(GONE);
                backViewLeft.setVisibility(VISIBLE);
                openView.setVisibility(GONE);
            }

            // The width changes with the visible views, so it is measured again and the
            // translation is set to measuredWidth - screenWidth. A 200 px folded panel on a 1080
            // px screen gets -880, so the offset tracks the current width.
            measureWidth();
            DisplayMetrics displayMetrics = CommonUtils.getDisplayMetrics2(getContext());
            int width = displayMetrics.widthPixels;
            setTranslationX(getMeasuredWidth() - width);
            chooseBgView.setImageResource(R.mipmap.k_song_float_bg_left);
        } else {
            if (folded) {
                spreadLlView.setVisibility(GONE);
                foldLeftView.setVisibility(GONE);
                bgViewLeft.setVisibility(VISIBLE);
                backViewLeft.setVisibility(GONE);
                openView.setVisibility(GONE);
            } else {
                spreadLlView.setVisibility(VISIBLE);
                foldLeftView.setVisibility(GONE);
                bgViewLeft.setVisibility(GONE);
                backViewLeft.setVisibility(GONE);
                openView.setVisibility(VISIBLE);
            }

            // The right side keeps its translation unchanged; only the background image changes.
            chooseBgView.setImageResource(R.mipmap.k_song_float_bg);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClicks() {
        // openView and backViewLeft both collapse the panel.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fold();
                scheduleFold();
            }
        };
        openView.setOnClickListener(clickListener);
        backViewLeft.setOnClickListener(clickListener);

        // The folded handles on both sides share one unfold listener.
        View.OnClickListener foldListener = v -> onFoldLeftClick(v);
        bgViewLeft.setOnClickListener(foldListener);
        foldLeftView.setOnClickListener(foldListener);

        backView.setOnClickListener(v -> onSetClick(v));
        playView.setOnClickListener(v -> onPlayClick(v));
        nextView.setOnClickListener(v -> onNextClick(v));
        closeView.setOnClickListener(v -> onChooseClick(v));
    }

    /**
     * 初始化
     */
    private void init() {
        // Without the callback, no views are looked up and no listeners are bound.
        if (roomMidListener == null) {
            LogUtils.warn(TAG, "setUserType: roomMidListener 为 null");
            return;
        }

        // Order matters: findViews fills the fields the next three calls use, and fold runs last
        // so the panel starts collapsed in its side's layout. Any exception is logged and
        // construction continues.
        try {
            findViews();
            bindClicks();
            setMusicConfig();
            fold();
        } catch (Exception e) {
            LogUtils.error(TAG, "setRoomMidListener: ", e);
        }
    }

    /**
     * 延时折叠
     */
    public void scheduleFold() {
        try {
            // A folded panel has nothing to collapse, so no timer is set.
            if (folded) {
                LogUtils.info(TAG, "delayFold: 折叠状态");
                return;
            }
            // Removing the pending instance first means each call restarts the 10-second countdown
            // instead of stacking several folds.
            if (foldRunnable == null) {
                foldRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fold();
                    }
                };
            } else {
                removeCallbacks(foldRunnable);
            }

            // 10秒后自动折叠
            postDelayed(foldRunnable, 10 * 1000L);
        } catch (Exception e) {
            LogUtils.error(TAG, "delayFold: ", e);
        }
    }

    /**
     * 折叠
     */
    public void fold() {
        // The flag is set first because updateFoldState reads it.
        folded = true;
        updateFoldState();
    }

    /**
     * 自动折叠
     */
    public void checkAutoFold() {
        // Acts only while the mic is on; otherwise, or when the song or its user is missing, the
        // fold state is left unchanged.
        KSongModel kSong = roomMidListener.getRoomData().getKSongModel();
        if (roomMidListener.isMicOn()) {
            if (kSong == null) {
                return;
            }
            RoomInfo.SeatUser userInfo = kSong.getUserInfo();
            if (userInfo == null) {
                return;
            }

            // Unfolds when isSameUser matches the song's user and folds for anyone else.
            if (roomMidListener.isSameUser(userInfo.getUserId())) {
                // 展开
                unfold();
            } else {
                // 折叠
                fold();
            }
        }
    }

    /**
     * 恢复位置
     *
     * @param pos 保存的位置
     */
    public void restorePosition(FloatPosition pos) {
        // A null position leaves the view where it is.
        if (pos == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the view in layout while the posted work moves it, so
        // it is never seen at the old place.
        setVisibility(INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                // Only the side and Y are restored; unfold then applies that side's layout, which
                // on the left sets X from the freshly measured width.
                directionLeft = pos.left;
                setTranslationY(pos.y);
                measureWidth();
                unfold();
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 是否靠左
     */
    public boolean isDirectionLeft() {
        return directionLeft;
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // The selected flag drives the selector image, so the button and the mixing state change
        // together.
        playView.setSelected(false);
        RoomVoiceHelper.getInstance().pauseAudioMixing();
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        playView.setSelected(true);
        RoomVoiceHelper.getInstance().resumeAudioMixing();
    }

    /**
     * 展开
     */
    public void unfold() {
        folded = false;
        updateFoldState();
    }

    /**
     * 更新操作按钮显示
     */
    public void updateActionView() {
        // Each missing piece of room data ends the method early, before the timer is restarted.
        KSongModel kSongModel = roomMidListener.getRoomData().getKSongModel();
        if (kSongModel == null) {
            LogUtils.debug(TAG, "updateActionView: kSongModel == null");
            return;
        }
        KSongModel.StateInfo stateInfo = kSongModel.getStateInfo();
        if (stateInfo == null) {
            LogUtils.debug(TAG, "updateActionView: stateInfo == null");
            return;
        }
        // For state value 2 with the mic on, the song's own user gets next and play, a room owner
        // or admin gets only next, and anyone else gets neither; llUser shows in all three cases.
        // With the mic off, llUser hides. For any other state, llUser shows, without next or play,
        // only for owners and admins.
        if (stateInfo.getState() == 2) {
            if (roomMidListener.isMicOn()) {
                if (kSongModel.getMusicModel() == null) {
                    LogUtils.debug(TAG, "init: musicModel == null ");
                    return;
                }
                RoomInfo.SeatUser userInfo = kSongModel.getUserInfo();
                if (userInfo == null) {
                    LogUtils.debug(TAG, "updateActionView: userInfo == null");
                    return;
                }
                if (DbHelper.isCurrentUser(userInfo.getUserId())) {
                    nextView.setVisibility(VISIBLE);
                    playView.setVisibility(VISIBLE);
                } else if (!roomMidListener.isRoomOwner() && !roomMidListener.isRoomAdmin()) {
                    nextView.setVisibility(GONE);
                    playView.setVisibility(GONE);
                } else {
                    nextView.setVisibility(VISIBLE);
                    playView.setVisibility(GONE);
                }
                llUser.setVisibility(VISIBLE);
            } else {
                llUser.setVisibility(GONE);
            }
        } else if (!roomMidListener.isRoomOwner() && !roomMidListener.isRoomAdmin()) {
            llUser.setVisibility(GONE);
        } else {
            nextView.setVisibility(GONE);
            playView.setVisibility(GONE);
            llUser.setVisibility(VISIBLE);
        }
        // Every path that reaches this line restarts the auto-fold timer.
        scheduleFold();
    }

    /**
     * 触摸事件分发
     *
     * @param ev MotionEvent
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Receives every touch inside this view, because onInterceptTouchEvent claims them all.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the drag; returnBack releases this request.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (actionListener != null) {
                    actionListener.setEnabled(true);
                }

                // Raw coordinates are screen-based, so the offsets stay correct while the view
                // moves under the finger.
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                targetTranslationX = getTranslationX();
                touchDownTranslationY = getTranslationY();
                width = getWidth();
                // Forwarded so that clickParent sees the press begin, which it needs before it can
                // register a click.
                clickParent.dispatchTouchEvent(ev);
                // A touch holds off the auto-fold; it is restarted later by onTranslationUpdate or
                // by a control handler.
                removeCallbacks(foldRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // X follows the finger freely; only the release snap brings it back.
                float dx = ev.getRawX() - touchDownX;
                setTranslationX(targetTranslationX + dx);

                float dy = ev.getRawY() - touchDownY;
                // If 100 dp is 300 px on a 2340 px screen, the view follows vertically only while
                // the finger's raw Y lies between 300 and 2040.
                int screenHeight = CommonUtils.getScreenHeightDefault();
                int edgeMargin = CommonUtils.dpToPxInt(100);
                // 上下留出边距时才跟随移动
                if (!(ev.getRawY() < edgeMargin) && !(ev.getRawY() > screenHeight - edgeMargin)) {
                    // While the finger is in a margin the view stays still; once the finger
                    // returns, it jumps to touchDownTranslationY plus the full offset.
                    setTranslationY(touchDownTranslationY + dy);
                }

                if (Math.abs(dx) > 0 || Math.abs(dy) > 0) {
                    // Any movement turns the event into CANCEL before it reaches
                    // super.onTouchEvent, so the move is not handled as a press. MOVE is never
                    // forwarded to clickParent; past the touch slop the CANCEL is.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    if (Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        clickParent.dispatchTouchEvent(ev);
                    }
                }
                break;
            // This branch also handles ACTION_CANCEL and any other action.
            case MotionEvent.ACTION_UP:
            default:
                returnBack();
                // Lets clickParent finish the press that the forwarded DOWN started.
                clickParent.dispatchTouchEvent(ev);
                if (actionListener != null) {
                    actionListener.setEnabled(false);
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 设置方向
     *
     * @param directionLeft
     */
    public void setDirectionLeft(boolean directionLeft) {
        // Only sets the flag; the layout changes wait for the next updateFoldState.
        this.directionLeft = directionLeft;
    }

    /**
     * The saved side and coordinates of a panel; restorePosition reads left and y.
     */
    public static class FloatPosition {
        float x;
        float y;
        boolean left;

        public FloatPosition(boolean left, float x, float y) {
            this.x = x;
            this.y = y;
            this.left = left;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean isLeft() {
            return left;
        }

        public void setLeft(boolean left) {
            this.left = left;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * The layout resource that holds the ids findViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_float_k_song_choose;
    }

    /**
     * Intercepting every event sends the whole gesture to onTouchEvent, so child views get touches
     * only through the events it dispatches to clickParent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
