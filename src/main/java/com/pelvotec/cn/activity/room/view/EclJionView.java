/*
 * A single-line text view that scrolls its text to the left by itself like a marquee and lets the
 * user drag it by hand. initScroll measures the text and starts a loop that adds 3 px every 10 ms
 * until the text's end reaches the right edge. Touching pauses the loop; the gesture detector then
 * moves the text by the drag distance until release resumes it.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrivex.common_data.utils.CommonUtils;

public class EclJionView extends TextView implements Runnable, View.OnTouchListener {


    /**
     * Width used only to find where automatic scrolling stops; 185 dp unless setWidth changes it.
     */
    private int viewWidth =  CommonUtils.dpToPxInt(185);

    private boolean paused;
    private int textWidth;
    public int scrollX;
    int scrollStart;

    private String text;

    public EclJionView(Context context) {
        super(context);
    }

    /**
     * The paused check prevents a second copy of the loop from being posted.
     */
    public void resumeScroll() {
        if (paused){
            paused = false;
            post(this);
        }
    }
    public void pauseScroll() {
        paused = true;
    }
    GestureDetector gestureDetector;

    /**
     * 只调用一次
    */
    public void initScroll() {
        // The detector built next must exist before any touch arrives, since onTouch uses it with
        // no null check.
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
            @Override
            public void onShowPress(MotionEvent e) {

            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Uses the same scrollX as the loop, so a drag shifts where auto-scrolling
                // continues.
                scrollX += (int) distanceX;
                if (!paused) {
                    scrollTo(scrollX, 0);
                }
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        scrollStart = 0;
        paused = false;
        text = getText().toString();
        scrollX = 0;
        // Measured once from the current text, so later setText calls leave the stop point
        // unchanged.
        textWidth = (int) Math.abs(getPaint().measureText(text));
        post(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move pause; up, cancel and other actions resume, so scrolling restarts when the
        // finger lifts.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_SCROLL:
                pauseScroll();
                break;
            default:
                resumeScroll();
                break;
        }
        // Returning true takes the full gesture, so the detector sees every event.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void run() {
        // The loop ends by not re-posting while paused; only resumeScroll restarts it.
        if (! paused){
            scrollX += 3;
            scrollTo(scrollX, 0);
            // Text 400 px wide in a 300 px view stops once scrollX exceeds 100, after 34 steps of
            // 3 px.
            if (scrollX > textWidth - viewWidth) {
                pauseScroll();
            }
            // The step that pauses still posts once, and that run exits at the paused check.
            postDelayed(this, 10);
        }
    }

    @Override
    public void setWidth(int width) {
        // Stores the stop width only; layout size is not touched.
        this.viewWidth = width;
    }

    public EclJionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EclJionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
