/*
 * Item decoration that gives every item the same offset on all four sides, so two adjacent items
 * end up 2 × spacing apart; spacing 8 gives 16 between items and 8 at the edges.
 */
package com.ixrivex.common_data.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置相同的间距
 */
public class UniformPaddingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public UniformPaddingDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, final View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
