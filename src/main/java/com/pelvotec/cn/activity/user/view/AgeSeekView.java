/*
 * Draws a horizontal two-thumb range slider for picking an age between 18 and 42 and reports the
 * chosen range. A touch moves the thumb nearest the finger by changing its x position and then
 * asks for a redraw. onDraw paints the track, the selected bar and the thumbs, then turns the two
 * thumb positions back into whole ages and pushes them to the OnSeekListener. Layout places the
 * thumbs at the two ends, and resetRange does the same on demand.
 */
package com.pelvotec.cn.activity.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;

public class AgeSeekView extends View {

    private static final String TAG = "SeekView";

    private Paint trackPaint = new Paint();
    private Paint barPaint;
    private Paint thumbPaint;

    private Paint thumbInnerPaint;

    /**
     * These field initializers run after the View constructor has returned, so getResources is
     * already usable. edgePadding also serves as the thumb radius and as the track inset.
     */
    private int edgePadding = this.getResources().getDimensionPixelSize(R.dimen.dp_size_10);
    private int trackStroke = this.getResources().getDimensionPixelSize(R.dimen.dp_size_2);
    private int barHeight = this.getResources().getDimensionPixelSize(R.dimen.dp_size_2);
    private int step = 1;
    private int thumbHeight = 40;

    private OnSeekListener seekListener;

    /**
     * Minimum pixel gap a dragged thumb must keep from the other one, taken as startPercent
     * percent of the width; with startPercent 0 it is 0.
     */
    private float pixelsPerPercent = 0;

    private int startPercent = 0;

    int activeThumb = THUMB_LEFT;

    public static final int THUMB_LEFT = 0, THUMB_RIGHT = 1;

    private int cornerRadius = this.getResources().getDimensionPixelSize(R.dimen.dp_size_10);
    private int minLimit = 18;

    private int maxLimit = 42;

    /**
     * Computed once at construction from the two limits, giving 42 − 18 = 24.
     */
    private int rangeSpan = maxLimit- minLimit;
    private int minValue = 18;
    private int maxValue = 42;

    private float leftThumbX;
    private float rightThumbX;

    public AgeSeekView(Context context) {
        this(context, null);
    }

    /**
     * Puts the thumbs at the ends of the usable range, 2 × edgePadding in from each side. With
     * these positions onDraw yields 18 and 42, since (width − 4·edgePadding) / (width −
     * 4·edgePadding) · 24 + 18 = 42.
     */
    private void updateThumbPositions() {
        leftThumbX = edgePadding*2;
        pixelsPerPercent = getWidth() / 100F * startPercent;
        rightThumbX = getWidth() - edgePadding*2.0F;
    }

    /**
     * onDraw overwrites these values from the thumb positions, so it is the reset thumbs that
     * actually fix the range at 18–42.
     */
    public void resetRange() {
        minValue = minLimit;
        maxValue = maxLimit;
        updateThumbPositions();
        invalidate();
    }
    
    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barTop = barHeight;
        float trackTop = trackStroke;
        float centerY = getHeight() / 2F;

        float trackCenterY = centerY;
        float trackTopPos = trackCenterY - trackTop / 2F;
        float barCenterY = centerY;
        float barTopPos = barCenterY - barTop / 2F;
        float barBottomPos = barTopPos + barTop;
        float trackBottomPos = trackTopPos + trackTop;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(edgePadding, trackTopPos, getWidth() - edgePadding, trackBottomPos, cornerRadius, cornerRadius, trackPaint);
        }else{
            canvas.drawRect(edgePadding, trackTopPos, getWidth() - edgePadding, trackBottomPos, trackPaint);
        }
        // The filled bar spans exactly between the two thumb centres and marks the selected range.
        canvas.drawRect(leftThumbX,barTopPos,rightThumbX,barBottomPos,barPaint);

        canvas.drawCircle(leftThumbX, centerY, edgePadding, thumbPaint);
        // The white inner circle is 5px smaller in radius than the coloured one, which leaves a
        // 5px coloured ring.
        canvas.drawCircle(leftThumbX, centerY, edgePadding-5, thumbInnerPaint);

        canvas.drawCircle(rightThumbX, centerY, edgePadding, thumbPaint);
        canvas.drawCircle(rightThumbX, centerY, edgePadding-5, thumbInnerPaint);

        // Position maps linearly onto the span, and the int cast truncates. For example, width 500
        // and edgePadding 20 give 420px usable, and x = 250 gives 210 / 420 * 24 + 18 = 30.
        minValue =(int)(((leftThumbX - edgePadding*2)/((getWidth()-edgePadding*4))*rangeSpan)+minLimit);
        maxValue =(int)(((rightThumbX - edgePadding*2)/((getWidth()-edgePadding*4))*rangeSpan)+minLimit);
        // The listener is called on every draw, not only after a touch, so it also fires after
        // layout, resetRange or any other invalidate.
        if (seekListener != null) {
            seekListener.onRangeChanged(minValue, maxValue);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Thumb positions depend on getWidth, which is only known after layout, so each layout
        // pass puts both thumbs back at the ends.
        updateThumbPositions();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                float downPosX = event.getX();
                // The press picks the nearer thumb indirectly: a press nearer the left thumb sets
                // THUMB_RIGHT, and the THUMB_RIGHT move branch updates leftThumbX; the reverse
                // holds for the other side.
                if(Math.abs(downPosX-rightThumbX)>Math.abs(downPosX-leftThumbX)){
                    activeThumb = THUMB_RIGHT;
                }else{
                    activeThumb = THUMB_LEFT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(activeThumb ==THUMB_LEFT){
                    float leftMovePosX = event.getX();
                    // The move is accepted only while the finger stays right of the left thumb
                    // plus the gap and left of width − 2·edgePadding. Otherwise the event falls
                    // through to View's own handling.
                    if (leftMovePosX-pixelsPerPercent>leftThumbX
                            && leftMovePosX < getWidth() - (edgePadding * 2)) {
                        rightThumbX = event.getX();
                        invalidate();
                    } else {
                        return super.onTouchEvent(event);
                    }
                }else{
                    float rightMovePosX = event.getX();
                    if (rightMovePosX+pixelsPerPercent < rightThumbX
                            && rightMovePosX > edgePadding * 2) {
                        leftThumbX = event.getX();
                        invalidate();
                    } else {
                        return super.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        LogUtils.debug(TAG, "onTouchEvent: ");
        // Returning true keeps this view receiving the rest of the gesture, including its
        // ACTION_MOVE events.
        return true;
    }

    public void setSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public interface OnSeekListener {
        void onRangeChanged(int minValue, int maxValue);
    }
    public AgeSeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#F4F5F9"));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        //设置中间线的颜色
        barPaint = new Paint();
        barPaint.setColor(this.getResources().getColor(R.color.main_color));
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);

        //设置两边圆点的颜色
        thumbPaint = new Paint();
        thumbPaint.setColor(this.getResources().getColor(R.color.main_color));
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setTypeface(Typeface.DEFAULT_BOLD);
        thumbPaint.setAntiAlias(true);

        thumbInnerPaint = new Paint();
        thumbInnerPaint.setColor(this.getResources().getColor(R.color.white));
        thumbInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbInnerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        thumbInnerPaint.setAntiAlias(true);
    }


}
