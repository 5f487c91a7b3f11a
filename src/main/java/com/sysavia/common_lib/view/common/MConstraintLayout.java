/*
 * Forces onInterceptTouchEvent to report true while a flag is set, and otherwise defers to
 * ConstraintLayout's own decision.
 */
package com.sysavia.common_lib.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout that can take all touches away from its children (setInterceptTouchEvent).
 */
public class MConstraintLayout extends ConstraintLayout {

    private boolean interceptTouchEvent;

    public MConstraintLayout(Context context) {
        super(context);
    }

    public MConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set, this layout claims each gesture at ACTION_DOWN and children never
        // see it; set mid-gesture, children get ACTION_CANCEL, unless one such as MLoopView called
        // requestDisallowInterceptTouchEvent(true), since Android then skips this method until the
        // gesture ends.
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }
}
