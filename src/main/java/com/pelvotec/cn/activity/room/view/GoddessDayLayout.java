/*
 * Shows a panel whose background switches between open and closed images. It has a progress bar
 * with a "current/total" label and a countdown drawn twice, once as plain text and once as an
 * outlined copy. applyScale switches every size between a compact set and a full set, and only the
 * frame takes clicks.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

public class GoddessDayLayout extends BaseView {
    private FrameLayout goddessFl;
    private ProgressBar progressBar;
    private TextView scheduleTv;
    private TextView countdownTv;
    private TextView countdownTvRed;

    public GoddessDayLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoddessDayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        goddessFl = (FrameLayout) findView(R.id.goddess_view_fl);
        progressBar = (ProgressBar) findView(R.id.progress_lifebar);
        scheduleTv = (TextView) findView(R.id.schedule_tv);
        countdownTv = (TextView) findView(R.id.countdown_tv);
        countdownTvRed = (TextView) findView(R.id.countdown_tv_red);

        // The second countdown text draws with a 1 px stroke in a fixed colour, giving an outlined
        // copy of the same string, which setCountdown keeps in step.
        TextPaint paint = countdownTvRed.getPaint();
        paint.setStrokeWidth(1.f);
        paint.setStyle(Paint.Style.STROKE);
        countdownTvRed.setTextColor(Color.parseColor("#DC577C"));
        countdownTvRed.setGravity(Gravity.START);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_goddess_day;
    }

    /**
     * 缩放
     *
     * @param scaleX
     */
    public void applyScale(float scaleX) {
        // Uses an exact float match, so only a value equal to the literal 0.7f gets the compact
        // sizes; any other scale, even 0.69, gets the full set. The text sizes are in sp, the unit
        // TextView.setTextSize uses.
        if (scaleX == .7f) {
            progressBar.getLayoutParams().width = CommonUtils.dpToPxInt(49);
            progressBar.getLayoutParams().height = CommonUtils.dpToPxInt(8);

            scheduleTv.setTextSize(6);
            countdownTv.setTextSize(8);
            countdownTvRed.setTextSize(8);

            ((FrameLayout.LayoutParams) countdownTv.getLayoutParams()).bottomMargin = CommonUtils.dpToPxInt(7);
            ((FrameLayout.LayoutParams) countdownTvRed.getLayoutParams()).bottomMargin = CommonUtils.dpToPxInt(7);
        } else {
            progressBar.getLayoutParams().width = CommonUtils.dpToPxInt(70);
            progressBar.getLayoutParams().height = CommonUtils.dpToPxInt(12);

            scheduleTv.setTextSize(10);
            countdownTv.setTextSize(12);
            countdownTvRed.setTextSize(12);

            ((FrameLayout.LayoutParams) countdownTv.getLayoutParams()).bottomMargin = CommonUtils.dpToPxInt(10);
            ((FrameLayout.LayoutParams) countdownTvRed.getLayoutParams()).bottomMargin = CommonUtils.dpToPxInt(10);
        }
    }

    /**
     * 显示关闭状态
     */
    public void showClosedState() {
        // INVISIBLE keeps the countdown's space, so switching between states does not shift the
        // layout.
        goddessFl.setBackgroundResource(R.mipmap.goddess_close);
        countdownTv.setVisibility(INVISIBLE);
        countdownTvRed.setVisibility(INVISIBLE);
    }

    /**
     * 显示开启状态
     */
    public void showOpenState() {
        goddessFl.setBackgroundResource(R.mipmap.goddess_open);
        countdownTv.setVisibility(VISIBLE);
        countdownTvRed.setVisibility(VISIBLE);
    }

    /**
     * 设置进度
     *
     * @param totalSchedule   总进度
     * @param currentSchedule 当前进度
     */
    public void setSchedule(int totalSchedule, int currentSchedule) {
        // Max is set before progress so the bar clamps against the new total; for example (10, 3)
        // shows 3 of 10 and the label "3/10".
        progressBar.setMax(totalSchedule);
        progressBar.setProgress(currentSchedule);
        scheduleTv.setText(currentSchedule + "/" + totalSchedule);
    }

    /**
     * 设置倒计时
     *
     * @param countdown
     */
    public void setCountdown(String countdown) {
        // Both copies get the same string, so the outline stays on top of the plain text.
        countdownTv.setText(countdown);
        countdownTvRed.setText(countdown);
    }

    /**
     * 点击监听
     *
     * @param goddessClickListener
     */
    public void setGoddessClickListener(View.OnClickListener goddessClickListener) {
        goddessFl.setOnClickListener(goddessClickListener);
    }
}
