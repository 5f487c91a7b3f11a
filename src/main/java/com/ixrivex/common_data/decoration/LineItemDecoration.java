/*
 * getItemOffsets reserves a gap for the line and onDraw paints the line inside that gap. Both skip
 * the item isLast reports. lineSize gives the line's thickness along the list axis, and both
 * methods use it, so the gap and the painted line always match.
 */
package com.ixrivex.common_data.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.R;

/**
 * Draws a line drawable between the items of a list: under each item for a vertical list, after
 * each item for a horizontal one. The last item gets no line. marginStart (px) shortens a
 * vertical line at its start.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int marginStart;

    public LineItemDecoration(Context context, int orientation) {
        this(context, R.drawable.shape_line_divider, orientation);
    }

    public LineItemDecoration(Context context, @DrawableRes int drawableRes, int orientation) {
        this(context, drawableRes, orientation, 0);
    }

    public LineItemDecoration(Context context, @DrawableRes int drawableRes, int orientation, int marginStart) {
        // divider may be null; every method checks it and then reserves and draws nothing.
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        this.marginStart = marginStart;
    }

    private int lineSize() {
        if (divider == null) {
            return 0;
        }
        // Uses the intrinsic height for vertical lists and the width otherwise. A drawable with no
        // intrinsic size reports -1, which is raised to 1 px.
        int size = orientation == LinearLayout.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Also counts as last, so it gets no line, when there is no adapter or the view has no
        // adapter position, as while it is being removed.
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayout.VERTICAL) {
            // For vertical lists the gap goes below the item, matching where onDraw places the
            // line.
            outRect.set(0, 0, 0, lineSize());
        } else {
            outRect.set(0, 0, lineSize(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = lineSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayout.VERTICAL) {
                // Starts past the child's bottom margin and follows translationY, so the line
                // moves with animating items. Example: bottom 200, margin 8, translation 0 gives
                // top 208.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // Spans the parent's width inside its padding; marginStart only moves the left
                // edge.
                divider.setBounds(parent.getPaddingLeft() + marginStart, top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
