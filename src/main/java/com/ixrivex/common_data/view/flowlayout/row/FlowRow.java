package com.ixrivex.common_data.view.flowlayout.row;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a FlowLayout2. Children are taken while they fit in the row width, with columnSpace
 * between them. Every row but the last one shares its spare width out evenly among its children,
 * so its items reach both edges; the last row does so only when lastAvg is set.
 */
public class FlowRow {

    private final int maxWidth;
    private final float columnSpace;
    private final boolean lastAvg;
    private final List<View> children = new ArrayList<>();
    private int usedWidth;
    private int height;
    private boolean last;

    public FlowRow(int maxWidth, float columnSpace, boolean lastAvg) {
        this.maxWidth = maxWidth;
        this.columnSpace = columnSpace;
        this.lastAvg = lastAvg;
    }

    /**
     * The first child always goes in, even when wider than the row; a later one only if it fits.
     */
    public boolean addChild(View child) {
        int width = child.getMeasuredWidth();
        int needed = children.isEmpty() ? width : (int) (usedWidth + columnSpace + width);
        if (!children.isEmpty() && needed > maxWidth) {
            return false;
        }
        children.add(child);
        usedWidth = needed;
        height = Math.max(height, child.getMeasuredHeight());
        return true;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getHeight() {
        return height;
    }

    public void layoutChildren(int top, int left) {
        int extra = 0;
        if ((!last || lastAvg) && usedWidth < maxWidth && !children.isEmpty()) {
            extra = (maxWidth - usedWidth) / children.size();
        }
        float x = left;
        for (View child : children) {
            int width = child.getMeasuredWidth() + extra;
            int childHeight = child.getMeasuredHeight();
            if (extra > 0) {
                child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY));
            }
            // Children lower than the row are centred in it vertically.
            int childTop = top + (height - childHeight) / 2;
            child.layout((int) x, childTop, (int) x + width, childTop + childHeight);
            x += width + columnSpace;
        }
    }
}
