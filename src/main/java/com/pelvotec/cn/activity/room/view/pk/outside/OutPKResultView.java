/*
 * Plays the result overlay shown after an outside PK: a trophy and result word that zoom in, a
 * room card that grows open, then a countdown that can flip the card to reveal the MVP. Callers
 * fill it with showRoomInfo and showMvp, then call showResult, which picks the art for win, draw
 * or defeat and starts the sequence. showRoomInfo should come first, since the tip's visibility
 * decides the card height. Control runs from showResult to startEnterAnimation, then 700 ms later
 * to startFlipAnimation and startCountdown. On finish the countdown asks the callback to cancel
 * the PK, and detaching stops the pending flip and the timer.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.alibaba.fastjson.JSONArray;
import com.ixrivex.common_data.ext.AnimatorExtKt;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class OutPKResultView extends FrameLayout {
    /**
     * These values serve as both the state and the mvp arguments of showResult.
     */
    public static final int STATE_DRAW = 0;
    public static final int STATE_WIN = 1;
    public static final int STATE_DEFEAT = 2;

    /**
     * Starts at 11 because each tick decrements before displaying, so the first tick shows 10.
     */
    private int countdownSeconds = 11;
    /**
     * Set by showMvp and never cleared here. The card flips to the MVP side only if this is true
     * at the tick that reaches 6.
     */
    private boolean showingMvp;
    private View mvpContainer;
    private TextView tvCountdown;
    private View bvhostActionContainer;
    private TextView pkAgainView;
    private View rotateContainer;
    private View roomContainer;
    private View bgContainer;
    private ImageView topWordView;
    private ImageView topWordBack;
    private ImageView topCupView;
    private ImageView topCupBack;
    private TextView winnerMvp;
    private ImageView roomBg;
    private ImageView mvpBg;
    private ImageView roomImg;
    private TextView roomName;
    private TextView tip;
    private ImageView roomTreasureImg;

    private PkControlCallback listener;

    /**
     * Kept as one instance so onDetachedFromWindow can remove exactly the callback posted in
     * startEnterAnimation.
     */
    private final Runnable flipRunnable = this::startFlipAnimation;

    public OutPKResultView(@NonNull Context context) {
        this(context, null);
    }

    public OutPKResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutPKResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_out_pk_result, this);
        roomContainer = contentView.findViewById(R.id.cl_room);
        bgContainer = contentView.findViewById(R.id.view);
        topCupView = contentView.findViewById(R.id.iv_top_cup);
        topCupBack = contentView.findViewById(R.id.iv_top_cup_back);
        topWordView = contentView.findViewById(R.id.iv_top_word);
        topWordBack = contentView.findViewById(R.id.iv_top_word_back);
        winnerMvp = contentView.findViewById(R.id.tv_winner_mvp);
        roomBg = contentView.findViewById(R.id.iv_room_box);
        mvpBg = contentView.findViewById(R.id.iv_mvp_box);
        pkAgainView = contentView.findViewById(R.id.tv_pk_again);
        mvpContainer = contentView.findViewById(R.id.cl_mvp);
        tvCountdown = contentView.findViewById(R.id.tv_countdown);
        bvhostActionContainer = contentView.findViewById(R.id.cl_host_action);

        // A large camera distance, scaled by screen density, limits perspective distortion during
        // the rotationY flip.
        float cameraDistance = context.getResources().getDisplayMetrics().density * 16000;
        rotateContainer = contentView.findViewById(com.bobmiyu.kjnet.R.id.cl);
        rotateContainer.setRotationY(0);
        rotateContainer.setCameraDistance(cameraDistance);

        roomImg = roomContainer.findViewById(R.id.iv_room);
        roomName = roomContainer.findViewById(R.id.tv_room);
        tip = roomContainer.findViewById(R.id.tip);
        roomTreasureImg = roomContainer.findViewById(R.id.iv_reward);
    }

    private void startEnterAnimation(int topBg) {
        // The cup zooms from 0 to full size in 300 ms and then starts the card growth. The word
        // flip is scheduled separately, 700 ms after this call.
        AnimatorExtKt.startZoom(topCupView, 0, 1f, 300, 0, () -> playStarAnimation(topBg));
        topWordView.postDelayed(flipRunnable, 700);
    }

    @NotNull
    private ObjectAnimator createRotateAnimator(View view) {
        // Half a turn around the Y axis in one second, so the card's other face shows at the end.
        return AnimatorExtKt.createAnim(view, "rotationY", 0, 180, 1000, 0);
    }

    private void startCountdown(ObjectAnimator openAnimation, ObjectAnimator closeAnimation) {
        // Ten seconds at one-second intervals. Each tick lowers countdownSeconds and shows it, so
        // 11 becomes 10 on the first tick and 6 on the fifth.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds--;
                tvCountdown.setText(String.format("%sS | ✕", countdownSeconds));
                // Both animators run together. 500 ms later, around the middle of the one-second
                // flip when the alpha animation is near 0, the front views are hidden and the MVP
                // container and back images are shown.
                if (countdownSeconds == 6 && showingMvp) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(openAnimation, closeAnimation);
                    animatorSet.start();
                    roomContainer.postDelayed(this::showHostView, 500);
                }
            }

            private void showHostView() {
                mvpContainer.setVisibility(VISIBLE);
                topCupBack.setVisibility(View.VISIBLE);
                topWordBack.setVisibility(View.VISIBLE);
                roomContainer.setVisibility(View.INVISIBLE);
                bgContainer.setVisibility(View.INVISIBLE);
                topCupView.setVisibility(View.INVISIBLE);
                topWordView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                // The timer is cancelled and the timeout is posted, so cancelPk runs after this
                // callback returns, and only when a listener was set.
                cancel();
                if (listener != null) {
                    post(this::notifyTimeout);
                }
            }

            private void notifyTimeout() {
                listener.cancelPk();
            }
        };
        countDownTimer.start();

        // Tapping the countdown asks the callback to reset the PK. The timer keeps running.
        tvCountdown.setOnClickListener(v -> {
            if (listener != null) {
                listener.resetPk();
            }
        });
    }

    public void showResult(boolean master, int state, int mvp, PkControlCallback callback) {
        // The card starts 1 px tall, which is the size onFadeUpdate grows it from.
        ViewExtensionsKt.setHeight(roomContainer, 1);
        listener = callback;

        bvhostActionContainer.findViewById(R.id.tv_pk_again)
                .setBackgroundResource(master ? R.drawable.bg_red_pk_again : R.drawable.bg_blue_pk_again);

        int topBg;
        // A visible tip, set by showRoomInfo, needs the taller 350 dp card; otherwise 230 dp is
        // used.
        if (tip.getVisibility() == View.VISIBLE) {
            topBg = CommonUtils.dpToPxInt(350);
        } else {
            topBg = CommonUtils.dpToPxInt(230);
        }
        int resId = R.mipmap.out_pk_result_bt_red;
        // Win, draw and any other state (handled as defeat) each set the container backgrounds,
        // cup, word, MVP label and replay button art. Each front and back image pair gets the same
        // drawable, so the flip shows matching art.
        if (state == STATE_WIN) {
            // For a win, an mvp value outside 0 to 2 leaves both container backgrounds unchanged.
            if (mvp == STATE_DRAW) {
                roomContainer.setBackgroundResource(R.mipmap.out_pk_result_win_short_bottom);
                mvpContainer.setBackgroundResource(R.mipmap.out_pk_result_win_short_bottom);
            } else if (mvp == STATE_WIN || mvp == STATE_DEFEAT) {
                roomContainer.setBackgroundResource(R.mipmap.out_pk_result_win_bottom);
                mvpContainer.setBackgroundResource(R.mipmap.out_pk_result_win_short_bottom);
            }

            topCupView.setImageResource(R.mipmap.out_pk_result_ping_top);
            topCupBack.setImageResource(R.mipmap.out_pk_result_ping_top);
            topWordView.setImageResource(R.mipmap.out_pk_result_win_word);
            topWordBack.setImageResource(R.mipmap.out_pk_result_win_word);
            winnerMvp.setTextColor(Color.parseColor("#F9DF50"));
            winnerMvp.setText("胜方MVP");
            roomBg.setImageResource(R.mipmap.out_pk_result_win_round);
            mvpBg.setImageResource(R.mipmap.out_pk_result_win_circle);
            pkAgainView.setBackgroundResource(R.mipmap.out_pk_result_bt_red);
        } else if (state == STATE_DRAW) {
            roomContainer.setBackgroundResource(R.mipmap.out_pk_result_ping_bottom);
            mvpContainer.setBackgroundResource(R.mipmap.out_pk_result_ping_bottom);
            topCupView.setImageResource(R.mipmap.out_pk_result_ping_top);
            topCupBack.setImageResource(R.mipmap.out_pk_result_ping_top);
            topWordView.setImageResource(R.mipmap.out_pk_result_ping_word);
            topWordBack.setImageResource(R.mipmap.out_pk_result_ping_word);
            winnerMvp.setTextColor(Color.parseColor("#F9DF50"));
            winnerMvp.setText("MVP");
            roomBg.setImageResource(R.mipmap.out_pk_result_win_round);
            mvpBg.setImageResource(R.mipmap.out_pk_result_win_circle);
            pkAgainView.setBackgroundResource(R.mipmap.out_pk_result_bt_purple);
        } else {
            resId = R.mipmap.out_pk_result_bt_blue;
            roomContainer.setBackgroundResource(R.mipmap.out_pk_result_defeat_bottom);
            mvpContainer.setBackgroundResource(R.mipmap.out_pk_result_defeat_bottom);
            topCupView.setImageResource(R.mipmap.out_pk_result_defeat_top);
            topCupBack.setImageResource(R.mipmap.out_pk_result_defeat_top);
            topWordView.setImageResource(R.mipmap.out_pk_result_defeat_word);
            topWordBack.setImageResource(R.mipmap.out_pk_result_defeat_word);
            winnerMvp.setTextColor(Color.WHITE);
            winnerMvp.setText("胜方MVP");
            roomBg.setImageResource(R.mipmap.out_pk_result_defeat_round);
            mvpBg.setImageResource(R.mipmap.out_pk_result_defeat_circle);

            // In defeat the replay button is red for the master side and blue otherwise.
            pkAgainView.setBackgroundResource(master ? R.mipmap.out_pk_result_bt_red : resId);
        }

        // The host actions appear only when mvp equals STATE_DEFEAT. Their click listeners are
        // attached only when a callback was given.
        if (mvp == STATE_DEFEAT) {
            bvhostActionContainer.setVisibility(View.VISIBLE);
            if (callback != null) {
                bvhostActionContainer.findViewById(R.id.tv_pk_again).setOnClickListener(view -> onPkAgainClick(callback, view));
                bvhostActionContainer.findViewById(R.id.tv_change_rival).setOnClickListener(view -> onChangeRivalClick(callback, view));
            }
        } else {
            bvhostActionContainer.setVisibility(View.GONE);
        }
        int topThree = topBg;
        ViewExtensionsKt.setHeight(bgContainer, topThree);
        startEnterAnimation(topThree);
    }

    private void onPkAgainClick(PkControlCallback callback, View view) {
        // Posting defers startPk until after the click has been handled, and onChangeRivalClick
        // does the same for finishPk.
        post(callback::startPk);
    }

    private void onChangeRivalClick(PkControlCallback callback, View view) {
        post(callback::finishPk);
    }

    private void onFadeUpdate(int topBg, ValueAnimator valueAnimator) {
        // The alpha animator runs from 1 to 1 and only serves as a 200 ms clock. Elapsed time
        // divided by 200, capped at 1, scales the height, so with topBg 600 px, 100 ms gives 300
        // px. A product of 0 is raised to 1 px.
        float animatedValue = ((float) valueAnimator.getCurrentPlayTime()) / 200;
        if (animatedValue > 1f) {
            animatedValue = 1;
        }
        ViewExtensionsKt.setHeight(roomContainer, (int) (topBg * animatedValue != 0f ? topBg * animatedValue : 1));
    }

    private void loadLightCircle() {
        ImageView ivLightCircle = findViewById(R.id.iv_light_circle);
        CommonUtils.loadImage(getContext(), R.mipmap.ic_launcher, ivLightCircle, 0);
    }

    private Unit playStarAnimation(int topBg) {
        // Drives onFadeUpdate for 200 ms, and the card reaches full height when it ends.
        ObjectAnimator anim = AnimatorExtKt.createAnim(roomContainer, "alpha", 1f, 1f, 200, 0);
        anim.addUpdateListener(valueAnimator -> {
            onFadeUpdate(topBg, valueAnimator);
        });

        anim.start();
        // 星星光效
        new Handler().postDelayed(
                this::loadLightCircle,
                200
        );
        // The light circle loads 200 ms later, about when the card is fully open, while the star
        // GIF starts at once. Its end callback adds nothing beyond the default.
        ImageView ivStar = findViewById(R.id.iv_star);
        CommonUtils.loadGifWithCallback(
                getContext(),
                R.mipmap.out_pk_star,
                ivStar,
                new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                    }
                }
        );
        // Returns null for the Unit-returning callback that startZoom expects.
        return null;
    }

    private void startFlipAnimation() {
        // The word zooms in over 700 ms. The flip animators are only built here and run later from
        // the countdown.
        AnimatorExtKt.startZoom(topWordView, 0, 1f, 700, 0, () -> null);
        ObjectAnimator openAnimation = createRotateAnimator(rotateContainer);
        ObjectAnimator closeAnimation = new ObjectAnimator();
        // Alpha dips from 1 to 0 and back over the same second as the rotation, which hides the
        // moment the faces swap.
        closeAnimation.setFloatValues(1f, 0f, 1f);
        closeAnimation.setDuration(1000);
        closeAnimation.setPropertyName("alpha");
        closeAnimation.setRepeatCount(0);
        closeAnimation.setTarget(rotateContainer);

        startCountdown(openAnimation, closeAnimation);
    }

    private CountDownTimer countDownTimer;

    public void showMvp(String avatar, String name) {
        // Nothing changes when both avatar and name are empty. If either one is present, the MVP
        // side is enabled.
        if (TextUtils.isEmpty(avatar) && TextUtils.isEmpty(name)) {
            return;
        }
        showingMvp = true;
        ImageView mvpView = mvpContainer.findViewById(R.id.iv_mvp);
        TextView nameView = mvpContainer.findViewById(R.id.tv_mvp);
        ImageLoadKt.circle(mvpView, avatar, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round);
        nameView.setText(name);
    }

    public void showRoomInfo(int type, String image, String name, JSONArray treasures, String hint) {
        // The tip and the first treasure image appear only for type 1 with a non-empty treasure
        // array. An empty hint keeps the tip's existing text.
        if (type == 1 && treasures != null && treasures.size() > 0) {
            tip.setVisibility(VISIBLE);
            roomTreasureImg.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                tip.setText(hint);
            }
            CommonUtils.loadImage(roomTreasureImg.getContext(), treasures.get(0), roomTreasureImg);
        } else {
            tip.setVisibility(GONE);
            roomTreasureImg.setVisibility(GONE);
        }
        ImageLoadKt.round(roomImg, image, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round);
        roomName.setText(name);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending flip and stops the timer. Resetting countdownSeconds to 11 lets a
        // later countdown start from 10 again; this reset happens only if a timer was ever
        // created.
        topWordView.removeCallbacks(flipRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownSeconds = 11;
        }
    }

}
