/*
 * A ViewPager that keeps its parent from taking horizontal swipes. On touch down it asks the
 * parent not to intercept. On each move it compares the horizontal and vertical distance from the
 * previous point and hands the gesture back to the parent when vertical motion is larger.
 * Exceptions from the base touch handling are logged, and the event is reported as not handled.
 */
package com.pelvotec.cn.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixrivex.common_data.utils.LogUtils;

public class MyViewPager extends ViewPager {

    private static final String TAG = "MyViewPager";

    int lastX = -1;
    int lastY = -1;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off splitting touches among child views, so each gesture's events stay together.
        setMotionEventSplittingEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 横向滑动时禁止父布局拦截，纵向滑动时交还父布局
                    int xDiff = Math.abs(0 + x - lastX);
                    // Example: a move from (100,200) to (130,210) gives xDiff 30 and yDiff 10, so
                    // the pager keeps the gesture.
                    int yDiff = Math.abs(0 + y - lastY);
                    // A tie counts as horizontal. lastX and lastY are set on DOWN, so a
                    // gesture's first MOVE is compared with the point where that gesture started.
                    if (xDiff >= yDiff) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The point is stored on every move, so each comparison covers only the latest
                    // step, not the whole gesture.
                    lastX = x;
                    lastY = y;
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(TAG,"dispatchTouchEvent: ",e);
            // Returning false tells the caller the event was not consumed.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(TAG,"onInterceptTouchEvent: ",e);
            return false;
        }
    }
}
