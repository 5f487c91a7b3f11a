/*
 * A RecyclerView with two switches. One measures the height without the parent's limit, so the
 * list lays out all its content instead of fitting the parent. The other turns off the bottom
 * fading edge. Touch dispatch and interception go straight to RecyclerView. Both flags are read
 * during measure or draw, and the setters request no layout, so a change shows on the next pass.
 */
package com.ixrivex.common_data.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MRecyclerView extends RecyclerView {

    /**
     * When true, onMeasure ignores the parent's height spec.
     */
    private boolean maxHeight;

    private boolean bottomFadingEdgeEnabled = true;

    public MRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Returning 0 gives no bottom fade even when fading edges are switched on for the view.
        return bottomFadingEdgeEnabled ? super.getBottomFadingEdgeStrength() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower 30.
        // Shifting Integer.MAX_VALUE right by 2 gives the largest size that fits, with AT_MOST
        // letting the content decide.
        if (maxHeight) {
            // 高度不受父容器限制, 按内容完全展开
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setBottomFadingEdgeEnable(boolean enabled) {
        this.bottomFadingEdgeEnabled = enabled;
    }

    /**
     * No requestLayout here, so an already measured list keeps its height until something else
     * triggers layout.
     */
    public void setMaxHeight(boolean maxHeight) {
        this.maxHeight = maxHeight;
    }
}
