/*
 * Item decoration that sets each item's width to one fifth of the screen and moves it left or
 * right by a fraction of that width, depending on its slot in a group of four.
 */
package com.ixrivex.common_data.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 将 RecyclerView 的 item 按4个一组排列，item 宽度为屏幕宽度的1/5
 */

public class FourColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * 修改viewholder的布局的宽度为列宽，根据这个宽度来布局，偏移
     * 动态修改 item 展示宽度
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int margin = view.getResources().getDisplayMetrics().widthPixels / 5;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = margin;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        view.setLayoutParams(layoutParams);
        // Slot in the group, counted from 1 with 0 for the fourth; at 1080 px width, margin is
        // 216, and adapter position 1 gives 2, shifting the item left by 54.
        int position = (parent.getChildAdapterPosition(view) + 1) % 4;
        if (position == 2) {
            outRect.left = outRect.left - margin / 4;//向左偏移margin的1/4
        } else if (position == 3) {
            outRect.left = outRect.left + margin / 2;//向右偏移margin的1/2
        } else if (position == 0) {
            outRect.left = outRect.left + margin / 4;//向右偏移margin的1/4
        }

    }
}
