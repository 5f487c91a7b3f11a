/*
 * Composite view that shows either a throne display or an energy-ball progress display, hiding one
 * when the other is shown. The constructor looks up both child views and their two containers by
 * id, and every later method uses those references without null checks. showEnergyBall hides the
 * throne and passes progress to the ball, while setLuckOpen and setLuckOpenCountDown reverse that
 * and apply the opened background. Countdown text and click listeners are passed straight through
 * to the child views.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

/**
 * description：幸运宝座布局<br>
 */
public class LuckThroneLayout extends BaseView {

    private LuckThroneView throneView;
    private EnergyBallView energyBallView;
    private FrameLayout energyBallContainer;
    private FrameLayout throneContainer;

    public LuckThroneLayout(@NonNull Context context) {
        this(context, null);
    }

    public LuckThroneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // These four lookups run once, so the layout returned by getLayoutId must contain all four
        // ids.
        throneView = findView(R.id.luck_throne_view);
        energyBallView = findView(R.id.energy_ball_view);
        energyBallContainer = findView(R.id.energy_ball_view_fl);
        throneContainer = findView(R.id.luck_throne_view_fl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_throne_layout;
    }


    /**
     * Scales both children by the same factor whichever one is visible, so 1 restores natural size
     * and 0.5 halves both.
     */
    public void setBallScale(float scale){
        energyBallView.setScaleX(scale);
        energyBallView.setScaleY(scale);
        throneView.setScaleX(scale);
        throneView.setScaleY(scale);
    }


    /**
     * Progress mode hides the throne view but leaves its container's visibility as it was, then
     * passes the pair to the ball, for example 3 received of 10 total.
     */
    public void showEnergyBall(int received, int total) {
        throneView.setVisibility(GONE);
        energyBallView.setVisibility(VISIBLE);
        energyBallContainer.setVisibility(VISIBLE);
        energyBallView.setValues(received,total);

    }

    /**
     * 设置幸运宝座倒计时
     */
    public void setThroneCount(int time) {
        throneView.setCount(time);
    }

    /**
     * 设置幸运球进度点击的监听
     */
    public void setEnergyProgressClickListener(OnClickListener listener) {
        energyBallView.setOnClickListener(listener);
    }


    /**
     * 设置幸运宝座为开启状态
     */
    public void setLuckOpen(String num) {
        // Throne mode sets the visibility of both the views and their containers, which is the
        // reverse of showEnergyBall.
        throneView.setVisibility(View.VISIBLE);
        throneContainer.setVisibility(View.VISIBLE);
        throneContainer.setBackgroundResource(R.mipmap.ic_room_luck_ball_open);
        energyBallView.setVisibility(View.GONE);
        energyBallContainer.setVisibility(View.GONE);
    }

    /**
     * 设置幸运宝座的倒计时
     */
    public void setLuckOpenCountDown(String s) {
        // Applies the same visibility switch and background as setLuckOpen; the countdown text
        // itself is set through setThroneCount.
        throneView.setVisibility(View.VISIBLE);
        throneContainer.setVisibility(View.VISIBLE);
        throneContainer.setBackgroundResource(R.mipmap.ic_room_luck_ball_open);
        energyBallView.setVisibility(View.GONE);
        energyBallContainer.setVisibility(View.GONE);
    }


    /**
     * 设置幸运宝座点击监听
     */
    public void setLuckThroneClickListener(OnClickListener listener) {
        throneView.setOnClickListener(listener);
    }


}
