/*
 * A RecyclerView that calls a registered ScrollTouchListener each time it is asked whether to
 * intercept a touch event, then leaves that decision to RecyclerView's default behaviour.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 拦截触摸事件时的回调
     */
    public interface ScrollTouchListener {
        void onTouch();
    }

    private ScrollTouchListener scrollTouchListener;

    /**
     * This runs for events passing to the children until the list intercepts, so the listener can
     * fire several times in one gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (scrollTouchListener != null) {
            scrollTouchListener.onTouch();
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setScrollTouchListener(ScrollTouchListener scrollTouchListener) {
        this.scrollTouchListener = scrollTouchListener;
    }

}
