/*
 * Item decoration for a LinearLayoutManager list that sets spacing along the scroll axis:
 * edgeMargin before the first item and after the last, and itemMargin before every other item. In
 * edgeless mode the outer edges get 0 instead. The orientation is read on each call, so vertical
 * lists use top and bottom while horizontal lists use left and right.
 */
package com.ixrivex.common_data.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.utils.LogUtils;

public class MarginExDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = "MarginExDecoration";

    private int edgeMargin;
    private int itemMargin;
    /**
     * When true, the first and last items get no outer margin and edgeMargin is ignored.
     */
    private boolean edgeless;


    /**
     * 构造函数
     * 使用像素进行模式
     *
     * @param edgeMargin RecyclerView边距
     * @param itemMargin Item之间边距
     */
    public MarginExDecoration(@Px int edgeMargin, @Px int itemMargin) {
        this.edgeMargin = edgeMargin;
        this.itemMargin = itemMargin;
    }

    public MarginExDecoration(@Px int edgeMargin, @Px int itemMargin, boolean edgeless) {
        this.edgeMargin = edgeMargin;
        this.itemMargin = itemMargin;
        this.edgeless = edgeless;
    }

    public MarginExDecoration(@Px int margin, boolean edgeless) {
        // Edgeless mode stores 0 for the edge margin, so only itemMargin is used.
        this.edgeMargin = edgeless ? 0 : margin;
        this.itemMargin = margin;
        this.edgeless = edgeless;
    }

    public MarginExDecoration(@Px int margin) {
        this(margin, false);
    }

    private LinearLayoutManager getLinearLayoutManager(@NonNull RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            // Any other layout manager is rejected because orientation and item count are read
            // through LinearLayoutManager.
            throw new IllegalStateException("The layoutManager must be LinearLayoutManager");
        }
        return (LinearLayoutManager) layoutManager;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        LinearLayoutManager layoutManager = getLinearLayoutManager(parent);
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no offsets set here.
        if (-1 == position) {
            LogUtils.info(TAG, "getItemOffsets: ");
            return;
        }
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (edgeless) {
                //设置RecyclerView需要添加的间距：左、上、右、下
                if (position == 0) {
                    // The first item gets no leading space in edgeless mode.
                    outRect.top = 0;
                } else if (position == layoutManager.getItemCount() - 1) {
                    outRect.top = itemMargin;
                    // The last item keeps only the gap to its predecessor, with nothing after it.
                    outRect.bottom = 0;
                } else {
                    outRect.top = itemMargin;
                }
            } else {
                //设置RecyclerView需要添加的间距：左、上、右、下
                if (position == 0) {
                    outRect.top = edgeMargin;
                    // A single item is both first and last, so it also gets the trailing edge
                    // margin; with edgeMargin 16, itemMargin 8 and three items, the tops are 16, 8
                    // and 8, and the last bottom is 16.
                    if (layoutManager.getItemCount() == 1) {
                        outRect.bottom = edgeMargin;
                    }
                } else if (position == layoutManager.getItemCount() - 1) {
                    outRect.top = itemMargin;
                    outRect.bottom = edgeMargin;
                } else {
                    outRect.top = itemMargin;
                }
            }
        } else {
            // A horizontal list applies the same rules to left and right.
            if (edgeless) {
                if (position == 0) {
                    outRect.left = 0;
                } else if (position == layoutManager.getItemCount() - 1) {
                    outRect.left = itemMargin;
                    outRect.right = 0;
                } else {
                    outRect.left = itemMargin;
                }

            } else {
                if (position == 0) {
                    outRect.left = edgeMargin;
                    // The single-item case mirrors the vertical branch.
                    if (layoutManager.getItemCount() == 1) {
                        outRect.right = edgeMargin;
                    }
                } else if (position == layoutManager.getItemCount() - 1) {
                    outRect.left = itemMargin;
                    outRect.right = edgeMargin;
                } else {
                    outRect.left = itemMargin;
                }
            }
        }
    }
}
