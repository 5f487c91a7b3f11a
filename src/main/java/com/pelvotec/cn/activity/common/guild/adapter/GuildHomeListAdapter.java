/*
 * Renders guild cards showing cover, name, number, type name and member count, optionally with a
 * rank marker on the left. The showRank flag, set through setShowRank, switches between two
 * layouts. In the ranked layout the first three positions get icons and the rest get a number. In
 * the plain layout the rank frame is hidden.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildHomeItem;

import java.util.List;

public class GuildHomeListAdapter extends BaseQuickAdapter<GuildHomeItem, BaseViewHolder> {

    /**
     * Read on every bind. setShowRank only stores the value, so rows already on screen change only
     * when they are bound again, for example after notifyDataSetChanged.
     */
    private boolean showRank = false;

    public GuildHomeListAdapter(@Nullable List<GuildHomeItem> data) {
        super(R.layout.item_guild_home_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GuildHomeItem item) {
        TextView positionTv = helper.getView(R.id.item_guild_home_left_tv);
        TextView tvPeopleCount = helper.getView(R.id.tv_people_count);
        if (showRank) {
            helper.setVisible(R.id.item_guild_home_left_fram, true);
            // Ranked and plain rows pass different values to setRoundedCorners. Both branches must
            // set them, or a recycled row would keep the other style.
            ViewExtensionsKt.setRoundedCorners(helper.getView(R.id.iv_guild_cover_card_view), 2, 6);

            if (helper.getLayoutPosition() == 0) {
                // The text is cleared because a recycled holder may still show a number from a
                // lower row.
                positionTv.setText("");
                positionTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.guild_num_one_icon), null, null, null);
            } else if (helper.getLayoutPosition() == 1) {
                positionTv.setText("");
                positionTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.guild_num_two_icon), null, null, null);
            } else if (helper.getLayoutPosition() == 2) {
                positionTv.setText("");
                positionTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.mipmap.guild_num_three_icon), null, null, null);
            } else {
                // Drawables are removed for the same recycling reason. The rank is the layout
                // position plus one, so position 3 shows "4".
                positionTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                positionTv.setText(String.format("%d", helper.getLayoutPosition() + 1));
            }
        } else {
            helper.setVisible(R.id.item_guild_home_left_fram, false);
            ViewExtensionsKt.setRoundedCorners(helper.getView(R.id.iv_guild_cover_card_view), 2, 15);
        }
        ImageView image = helper.getView(R.id.item_guild_home_cover);
        CommonUtils.loadImage(mContext, item.getCoverImg(), image);

        helper.setText(R.id.item_guild_home_name, item.getName())
                .setText(R.id.item_guild_home_id, "ID: " + item.getGuildNumber())
                .setText(R.id.item_guild_home_type, item.getGuildTypeName());
        // The count is turned into a string so setText does not treat the int as a resource id.
        tvPeopleCount.setText(String.valueOf(item.getUserCount()));
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }
}
