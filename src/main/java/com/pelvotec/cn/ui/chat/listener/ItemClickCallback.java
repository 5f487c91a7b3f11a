/*
 * A GestureDetector, built lazily for the RecyclerView this listener is attached to, turns raw
 * touches into down, tap and long-press callbacks. Each goes through dispatch, which finds the row
 * under the finger, subtracts the adapter's header count to get a data position, and calls the
 * matching abstract method. The listener only observes and never claims the gesture, so the list
 * still scrolls and rows still get their own clicks.
 */
package com.pelvotec.cn.ui.chat.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvotec.cn.net.msg.list.adapter.MsgItemHolder;

/**
 * Touch listener of a message list: reports touches, taps and long presses on its rows with the
 * row's data position. onRefresh is for owners that redraw the list on demand.
 */
public abstract class ItemClickCallback implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onRefresh();

    public abstract void onItemLongClick(MsgItemHolder holder, View view, int position);

    public abstract void onItemClick(MsgItemHolder holder, View view, int position);

    public abstract void onItemTouch(MsgItemHolder holder, View view, int position);

    /**
     * kind 0 is a down, 1 a single tap and 2 a long press; the method returns false in every case.
     */
    private boolean dispatch(MotionEvent e, int kind) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof MsgItemHolder)) {
            return false;
        }
        MsgItemHolder holder = (MsgItemHolder) recyclerView.getAdapter();
        // With 2 headers, the row at adapter position 5 is reported as data position 3. Header
        // rows come out negative and are dropped.
        int position = recyclerView.getChildAdapterPosition(child) - holder.getHeaderLayoutCount();
        if (position < 0) {
            return false;
        }
        if (kind == 0) {
            onItemTouch(holder, child, position);
        } else if (kind == 1) {
            onItemClick(holder, child, position);
        } else {
            onItemLongClick(holder, child, position);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Rebuilt on first use or when attached to a different list, so dispatch looks up rows in
        // the list that sent the event.
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return dispatch(e, 0);
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return dispatch(e, 1);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, 2);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
