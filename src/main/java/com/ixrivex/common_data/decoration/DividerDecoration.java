/*
 * Item decoration that reserves space below each item and draws a divider drawable into that space
 * over a RecyclerView's attached children. The constructors choose the drawable, its thickness and
 * optional filtering, and the inset setters narrow the divider horizontally. onDrawOver reads all
 * of these on every frame.
 */
package com.ixrivex.common_data.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.R;

import java.util.Arrays;
import java.util.List;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    private int dividerHeight;
    /**
     * Index among the currently attached children, not an adapter position; -1 disables it.
     */
    private int skipIndex = -1;
    /**
     * Children whose bottom edge lies above this y value get no divider; this is checked only when
     * excludedPositions is set.
     */
    private int bottomLimit;
    /**
     * Set only by the varargs constructors; when null, neither the exclusions nor bottomLimit
     * apply.
     */
    private List<Integer> excludedPositions;
    private int horizontalInset = 0;
    private int leftInset;
    private int rightInset;

    public void setHorizontalInset(int horizontalInset) {
        this.horizontalInset = horizontalInset;
    }

    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }

    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }

    public DividerDecoration(Context context, int dividerHeight) {
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_line_divider);
        this.dividerHeight = dividerHeight;
    }

    public DividerDecoration(Context context, int bottomLimit, Integer... excludePosition) {
        // Uses the default divider drawable, 1 px thick.
        this(context, R.drawable.shape_line_divider, 1, bottomLimit, excludePosition);
    }

    public DividerDecoration(Context context, int drawableResId, int dividerHeight) {
        // A resource id of 0 falls back to the default divider drawable.
        if (drawableResId == 0) {
            dividerDrawable = ContextCompat.getDrawable(context, R.drawable.shape_line_divider);
        } else {
            dividerDrawable = ContextCompat.getDrawable(context, drawableResId);
        }
        this.dividerHeight = dividerHeight;
    }

    public DividerDecoration(Context context, int drawableResId, int dividerHeight, int skipIndex) {
        this(context, drawableResId, dividerHeight);
        this.skipIndex = skipIndex;
    }

    public DividerDecoration(Context context, int drawableResId, int dividerHeight, int bottomLimit, Integer... excludePosition) {
        this(context, drawableResId, dividerHeight);
        this.bottomLimit = bottomLimit;
        this.excludedPositions = Arrays.asList(excludePosition);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets dividerHeight of bottom offset, including items whose divider is skipped
        // in onDrawOver.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 获取内间距
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildLayoutPosition(child);
            //需要特殊处理跳过的位置
            if (skipIndex != -1 && skipIndex == i) {
                continue;
            }
            //过滤掉 负1 的结果
            //过滤掉在list中的position结果
            if (excludedPositions != null) {
                if (adapterPosition == -1
                        || excludedPositions.contains(adapterPosition)) {
                    continue;
                }
                if ((child.getY() + child.getHeight()) < bottomLimit) {
                    continue;
                }
            }

            // The last attached child never gets a divider, so the final visible row has none.
            if (i == childCount - 1) {
                continue;
            }

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 获取view的底部
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerHeight;
            // Horizontal bounds are the parent's padded area shrunk by horizontalInset on both
            // sides plus the one-sided insets; with width 1080, no padding, horizontalInset 20 and
            // leftInset 10, the divider spans 30 to 1060.
            dividerDrawable.setBounds(left + horizontalInset + leftInset, top, right - horizontalInset - rightInset, bottom);
            dividerDrawable.draw(c);
        }
    }
}
