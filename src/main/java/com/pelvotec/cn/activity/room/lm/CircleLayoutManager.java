package com.pelvotec.cn.activity.room.lm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Seats of the matchmaking room: the last seat (the guest's, which the seat list appends) in the
 * middle, the others evenly on a circle around it, the first one straight above; each seat as wide
 * as a column of the rooms' four-column grid. Nothing scrolls.
 */
public class CircleLayoutManager extends RecyclerView.LayoutManager {

    public CircleLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A square as wide as the list, within the height the parent allows (the circle needs a size). */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        setMeasuredDimension(width, chooseSize(heightSpec, width, getMinimumHeight()));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int ring = count - 1;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, getWidth() - getWidth() / 4, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int x = centerX;
            int y = centerY;
            if (i < ring) {
                int radius = Math.min(getWidth(), getHeight()) / 2 - Math.max(w, h) / 2;
                double angle = 2 * Math.PI * i / ring - Math.PI / 2;
                x = (int) (centerX + radius * Math.cos(angle));
                y = (int) (centerY + radius * Math.sin(angle));
            }
            layoutDecorated(child, x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        }
    }
}
