/*
 * A banner that inflates its own layout, puts one line built from a sender name, a count and a
 * gift name into a text view, and then flies across the screen. showNotice checks its input and
 * sets the text before it starts the animation. startFlyAnimation chains three animators that
 * drive the view's x position: enter, hold, exit. The flySet field holds the running set, so a new
 * notice cancels the previous flight before its own starts.
 */
package com.pelvotec.cn.activity.room.gift;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.Locale;

public class DrawPlaneNoticeView extends FrameLayout {

    private final TextView contentText;

    /**
     * The set that is currently flying, kept so the next notice can cancel it; it is null until
     * the first notice is shown.
     */
    private AnimatorSet flySet;

    public DrawPlaneNoticeView(Context context) {
        this(context,null);
    }

    public DrawPlaneNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DrawPlaneNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the lookup below searches this view's own tree.
        View mRootView = mInflater.inflate(R.layout.draw_plane_notice_view,this);
        contentText = mRootView.findViewById(R.id.tv_content);
    }

    public void showNotice(String name,String gift,int count){
        // An empty name or gift, or a count of exactly zero, shows nothing and leaves any running
        // flight alone; negative counts still pass.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(gift) || count == 0) return;
        contentText.setText(String.format(Locale.CHINA, "%s使用了%d张%s", name, count, gift));
        startFlyAnimation();
    }

    // Slides in from the right edge, holds in the middle, then slides out to the left.
    private void startFlyAnimation(){
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        // The shift by one halves the free width, which centres the view: a 1080 px screen with a
        // 600 px view gives 480 >> 1 = 240. Before layout getWidth is 0, so middle becomes half
        // the screen width.
        int middle = (screenWidth - getWidth()) >> 1;

        ValueAnimator enter = ValueAnimator.ofFloat(screenWidth,middle);
        enter.addUpdateListener(animation -> onEnterUpdate(animation));
        enter.setInterpolator(new DecelerateInterpolator());
        enter.setDuration(500);

        // A single-value animator never moves the view; it only adds a one-second hold between
        // enter and exit in the sequence.
        ValueAnimator pause = ValueAnimator.ofFloat(middle);
        pause.setDuration(1_000);

        ValueAnimator exit = ValueAnimator.ofFloat(middle,-screenWidth);
        exit.addUpdateListener(animation -> onExitUpdate(animation));
        exit.setInterpolator(new AccelerateInterpolator());
        exit.setDuration(500);

        // Cancelling the old set before starting the new one keeps two sets from calling setX at
        // the same time.
        if (flySet != null) flySet.cancel();
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter,pause,exit);
        flySet = set;
        set.start();
    }

    /**
     * ofFloat animators always yield a Float, so the cast is sound; enter and exit both write x
     * directly.
     */
    private void onEnterUpdate(ValueAnimator animation){
        setX((float) animation.getAnimatedValue());
    }

    private void onExitUpdate(ValueAnimator animation){
        setX((float) animation.getAnimatedValue());
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
