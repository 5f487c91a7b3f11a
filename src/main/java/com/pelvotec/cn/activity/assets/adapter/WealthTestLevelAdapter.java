/*
 * Draws a horizontal track of wealth levels. Each row shows a level title, a center marker and two
 * connector segments, colored by whether the row lies before, at or after the user's level. The
 * constructor fixes the reached index. setSelectedPosition only moves the bold highlight and
 * redraws every row.
 */
package com.pelvotec.cn.activity.assets.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.WealthLevelConfig;

import java.util.List;

public class WealthTestLevelAdapter extends BaseQuickAdapter<WealthLevelConfig.WealthLevel, BaseViewHolder> {


    private int currentLevel;

    private int selectedPosition;

    public WealthTestLevelAdapter(@Nullable List<WealthLevelConfig.WealthLevel> data, int level) {
        super(R.layout.item_wealth_test_level, data);
        // Converts the one-based level to a zero-based row index. Level 3 gives 2, so rows 0 and 1
        // are fully reached and row 2 is the current one; the selection starts on that row.
        this.currentLevel = level-1;
        this.selectedPosition = currentLevel;
    }

    @Override
    protected void convert(BaseViewHolder helper, WealthLevelConfig.WealthLevel item) {

        ImageView centerImg = helper.getView(R.id.item_center_img);

        View leftView = helper.getView(R.id.item_left_view);

        View rightView = helper.getView(R.id.item_right_view);

        TextView textView = helper.getView(R.id.item_level_name);

        textView.setText(item.getTitle());

        // End rows hide their outer connector: the first hides the left one and the last hides the
        // right one. The first branch is checked first, so a one-item list shows only its right
        // connector.
        if(helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.item_left_view, false);
            helper.setVisible(R.id.item_right_view, true);
        } else if(helper.getLayoutPosition() == (getData().size() -1)) {
            helper.setVisible(R.id.item_left_view, true);
            helper.setVisible(R.id.item_right_view, false);
        } else {
            helper.setVisible(R.id.item_left_view, true);
            helper.setVisible(R.id.item_right_view, true);
        }

        // Traced for currentLevel 2: rows 0 and 1 color both sides, and row 2 colors only its left
        // side so the track stops at its marker. Rows 3 and later stay white on both sides.
        if(helper.getLayoutPosition() < currentLevel) {
            leftView.setBackgroundColor(Color.parseColor("#9183ff"));
            rightView.setBackgroundColor(Color.parseColor("#9183ff"));
        } else if(helper.getLayoutPosition() == currentLevel) {
            leftView.setBackgroundColor(Color.parseColor("#9183ff"));
            rightView.setBackgroundColor(Color.WHITE);
        } else {
            leftView.setBackgroundColor(Color.WHITE);
            rightView.setBackgroundColor(Color.WHITE);
        }

        // Rows up to and including the reached index use the filled marker and black text; later
        // rows use the white marker and grey text.
        if(helper.getLayoutPosition()<=currentLevel) {
            centerImg.setBackgroundResource(R.mipmap.wealth_bg_small);
        } else {
            centerImg.setBackgroundResource(R.mipmap.wealth_bg_small_white);
        }

        if(helper.getLayoutPosition()<= currentLevel) {
            textView.setTextColor(mContext.getResources().getColor(R.color.black_real));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }

        // Boldness follows only selectedPosition, which can differ from currentLevel after
        // setSelectedPosition has been called.
        if(helper.getLayoutPosition() == selectedPosition) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
