/*
 * Turns the stock seek bar upright by swapping width and height in measuring and layout, rotating
 * the canvas before the framework draws, and mapping touches from the bottom edge. A progress
 * change, whether set in code or by touch, re-runs the size pass with the real size so the thumb
 * is laid out again.
 */
package com.ixrivex.common_data.view.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar standing upright: the minimum at the bottom, the maximum at the top.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height go to the parent swapped, so the track is laid out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as if lying down, then the result is swapped so the view ends up tall and
        // narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Turning the canvas counterclockwise puts the track's start at the bottom, and shifting
        // by the view's height moves the rotated drawing back inside the view's bounds.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawing is rotated, so the thumb is placed again for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                // Distance above the bottom padding over the usable height, scaled to max: with
                // height 200, no padding and max 100, a touch at y 50 gives 150 / 200 × 100 = 75.
                // A zero height gives 0 instead of dividing by zero.
                int progress = height <= 0 ? 0 : Math.round(getMax() * fromBottom / height);
                // Touches in the padding or outside the view fall outside 0..max and are clamped.
                progress = Math.max(0, Math.min(progress, getMax()));
                if (progress != getProgress()) {
                    // The framework's setProgress(int, boolean) is not public before API 24, so
                    // the listener is told here.
                    super.setProgress(progress);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
