/*
 * Shows a match-success animation for two players: an avatar and a nickname/ID caption for each,
 * over two GIF backgrounds that play once, animated by a MotionLayout with three states. Callers
 * fill in both sides with setTopInfo and setBottomInfo, may register an AnimListener, then call
 * startPkAnimation. That call clicks a hidden button to leave step one, and a transition listener
 * then clicks buttons to go on through step two to step three, waits, and returns through step two
 * to step one. On the return to step one the listener is notified once. The GIFs are rewound at
 * step three and recycled on detach.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.ixrivex.common_data.ext.LogKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PKMatchSuccessView extends FrameLayout {

    private static final String TAG = "PKMatchSuccessView";

    private final ImageView topImage;
    private final ImageView bottomImage;
    private final Button stepOneToTwoButton;
    private final Button stepTwoToThreeButton;
    private final MotionLayout motionLayout;
    private final TextView topInfoText;
    private final TextView bottomInfoText;
    /**
     * Direction flag for arrivals at step two: true moves on to step three, false heads back to
     * step one. Step three clears it and step one sets it again.
     */
    private boolean stepOneDone = true;
    /**
     * Built only in the constructor; either may stay null if loading fails, so each use checks for
     * null.
     */
    private GifDrawable topGif, bottomGif;


    /**
     * Caption is the nickname, a newline, then "ID:" and the account; for example "Ann" and "1001"
     * give "Ann\nID:1001".
     */
    public void setBottomInfo(String url, String nick, String account) {
        CommonUtils.loadImage(getContext(), url, bottomImage);
        bottomInfoText.setText(String.format("%s\nID:%s", nick, account));
    }

    public void setTopInfo(String url, String nick, String account) {
        CommonUtils.loadImage(getContext(), url, topImage);
        topInfoText.setText(String.format("%s\nID:%s", nick, account));
    }

    /**
     * Each call installs a new transition listener, replacing any earlier one; the run ends when
     * step one is reached again.
     */
    public void startPkAnimation() {
        stepOneToTwoButton.performClick();
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                String tip = "";
                switch (currentId) {
                    case R.id.step_one: {
                        tip = "状态1";
                        // Drops the listener so later transitions in this layout no longer drive
                        // clicks or notifications.
                        motionLayout.setTransitionListener(null);
                        stepOneDone = true;
                        if (animListener != null) {
                            // Posted, so the AnimListener runs on a later main-thread pass,
                            // outside this transition callback.
                            post(() -> notifyAnimListener());
                        }
                        break;
                    }
                    case R.id.step_two: {
                        tip = "状态2";
                        // The next click is posted with a 5 ms delay rather than made inside the
                        // completion callback.
                        if (stepOneDone) {
                            stepTwoToThreeButton.postDelayed(stepTwoToThreeButton::performClick, 5);
                        } else {
                            stepOneToTwoButton.postDelayed(stepOneToTwoButton::performClick, 5);
                        }
                        break;
                    }
                    case R.id.step_three: {
                        tip = "状态3";
                        // Marks the forward pass as done, so the next arrival at step two sends
                        // the animation back toward step one.
                        stepOneDone = false;
                        if (topGif != null) {
                            topGif.reset();
                        }

                        if (bottomGif != null) {
                            bottomGif.reset();
                        }

                        // Holds step three for 2000 ms, then clicks the same button again to leave
                        // it.
                        stepTwoToThreeButton.postDelayed(stepTwoToThreeButton::performClick,2000);
                        break;
                    }
                }
                // The tip stays empty for any state id other than the three steps.
                LogKt.showLog(PKMatchSuccessView.this, String.format("onTransitionCompleted: %s", tip));
            }

            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
    }

    /**
     * A failure in the listener, of any Exception type, is logged and not passed back to the
     * posting code.
     */
    private void notifyAnimListener() {
        try {
            animListener.onAnimEnd(this);
        } catch (Exception e) {
            LogUtils.error(TAG, "onTransitionCompleted: ", e);
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    /**
     * Frees both GIF drawables when the view leaves the window; nothing recreates them afterwards.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (topGif != null) {
            topGif.recycle();
        }

        if (bottomGif != null) {
            bottomGif.recycle();
        }
    }

    private AnimListener animListener;

    public void setAnimListener(AnimListener listener) {
        this.animListener = listener;
    }

    /**
     * Receives this view once the animation is back at step one.
     */
    public interface AnimListener {
        void onAnimEnd(View view);
    }

    public PKMatchSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public PKMatchSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKMatchSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout straight into this FrameLayout, so the view ids below are children
        // of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_pk_match_success, this);
        stepOneToTwoButton = view.findViewById(R.id.bt_step_one_to_two);
        stepTwoToThreeButton = view.findViewById(R.id.bt_step_two_to_three);
        motionLayout = view.findViewById(R.id.motion_layout);
        topImage = view.findViewById(R.id.iv_top);
        GifImageView ivTopBg = view.findViewById(R.id.iv_top_bg);
        bottomImage = view.findViewById(R.id.iv_bottom);
        GifImageView ivBottomBg = view.findViewById(R.id.iv_bottom_bg);

        topInfoText = view.findViewById(R.id.tv_top_info);
        bottomInfoText = view.findViewById(R.id.tv_bottom_info);


        // If either GIF throws IOException, the ones not yet built stay null and setImageDrawable
        // below receives null.
        try {
            topGif = new GifDrawable(getResources(), R.drawable.pk_top_gif);
            bottomGif = new GifDrawable(getResources(), R.drawable.pk_bottom_gif);
            // A loop count of 1 makes each GIF play once; step three rewinds them with reset.
            topGif.setLoopCount(1);
            bottomGif.setLoopCount(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ivTopBg.setImageDrawable(topGif);
        ivBottomBg.setImageDrawable(bottomGif);
    }


}
