/*
 * Item decoration that gives every item the same offset on all four sides, so adjacent items sit
 * twice that distance apart.
 */
package com.ixrivex.common_data.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class UniformPaddingWithSuperDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public UniformPaddingWithSuperDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Whatever the base call writes is replaced by the four assignments below.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
