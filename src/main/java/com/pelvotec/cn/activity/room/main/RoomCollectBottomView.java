/*
 * A floating collect prompt showing the room's cover and a collect button. After
 * setBottomLocation, startAnimation slides it up from the screen bottom while fading it in, bobs
 * it up and down, then fades it out and removes it from its parent. Tapping the button calls
 * addRoomView(null) on the room and removes the view at once. The animators are fields because
 * each stage's end listener starts the next one.
 */
package com.pelvotec.cn.activity.room.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixrivex.common_data.RoundCornerImageView1;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;

public class RoomCollectBottomView extends BaseView {

    @BindView(R.id.room_cover)
    RoundCornerImageView1 roomCover;


    @BindView(R.id.room_collect_tv)
    TextView roomCollectTv;
    @BindView(R.id.collect_parent)
    LinearLayout collectParent;

    /**
     * May be null; then no cover is loaded, but the click listener is still installed.
     */
    private RoomView roomData;


    private ObjectAnimator alphaShowAnimator;
    private ObjectAnimator alphaHideAnimator;
    private ObjectAnimator translationAnimator;
    /**
     * Target Y for the slide-in; it stays 0 until setBottomLocation sets it.
     */
    private int bottomY;

    /**
     * roomData is assigned before initViews because initViews reads it. The bound child views must
     * exist by the time super(context) returns.
     */
    public RoomCollectBottomView(@NonNull  Context context,RoomView roomView) {
        super(context);
        roomData = roomView;
        initViews();
    }


    private void initViews() {
        if (roomData != null) {
            roomCover.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), getColorValue(R.color.white));
            ImageLoadKt.roundTopWithRadius(roomCover,roomData.getRoomData().getHomeInfoBean().getHomeHead(),5);
        }
        roomCollectTv.setOnClickListener(this::onCollectClick);
    }

    /**
     * The parent check avoids casting null when the view has already been detached.
     */
    private void onCollectClick(View view) {
        if (roomData != null) {
            roomData.addRoomView(null);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }


    /**
     * Runs three chained stages. First, Y slides from the screen height to bottomY over 1000 ms
     * while alpha rises from 0.1 to 1. Then translationY bobs between bottomY and bottomY plus 10
     * dp. Finally, alpha falls to 0 over 300 ms and the view removes itself. bottomY is read here,
     * when the animators are built, so setBottomLocation must come first.
     */
    public void startAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(CommonUtils.getScreenHeightDefault(), bottomY);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float floatValue = (float) animator.getAnimatedValue();
                setY(floatValue);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bob field is read when the slide ends; it is assigned below, before
                // valueAnimator.start, so it is set in time.
                if (translationAnimator != null) {
                    translationAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //上下浮动动画
        translationAnimator = ObjectAnimator.ofFloat(this, "translationY", bottomY, bottomY + CommonUtils.dpToPxInt(10));
        translationAnimator.setDuration(1500);
        // Three repeats with REVERSE give four 1500 ms passes, 6000 ms in all, alternating forward
        // and back. The bob therefore ends at its start value, bottomY.
        translationAnimator.setRepeatCount(3);
        translationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fade-out starts only after the last bob pass.
                if (alphaHideAnimator != null) {
                    alphaHideAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Starts immediately, in parallel with the slide started at the end of this method, and
        // both last 1000 ms.
        alphaShowAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.1f, 0.5f, 1.0f);
        alphaShowAnimator.setDuration(1000);
        alphaShowAnimator.start();

        alphaHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f, 0.0f);
        alphaHideAnimator.setDuration(300);
        alphaHideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the view once it is invisible; the null check covers a view already
                // removed by a click.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(RoomCollectBottomView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.start();

    }

    public void setBottomLocation(int y) {
        // Puts the slide's target 60 dp (50 plus 10) above y. For example, y = 1800 px at 3 px per
        // dp gives 1800 − 150 − 30 = 1620.
        this.bottomY = y - CommonUtils.dpToPxInt(50) - CommonUtils.dpToPxInt(10);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_collect_bottom;
    }
}
