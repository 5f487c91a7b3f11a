/*
 * A FrameLayout that can take every touch gesture away from its children. When the flag is on, set
 * from the mfl_intercept attribute or from setInterceptTouch, onInterceptTouchEvent returns true,
 * so events go to this layout's own onTouchEvent instead of to the children.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;

public class MFrameLayout extends FrameLayout {

    private boolean interceptTouch = false;

    public MFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MFrameLayout);
        interceptTouch = typedArray.getBoolean(R.styleable.MFrameLayout_mfl_intercept, false);
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a down event keeps the whole gesture from the children. Turning the
        // flag on during a gesture sends the current child a cancel event and takes the remaining
        // events.
        if (interceptTouch){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }
}
