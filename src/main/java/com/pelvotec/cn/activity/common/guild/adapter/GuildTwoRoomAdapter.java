/*
 * Shows guild members as tiles with an avatar, a live animation, a nickname and a marker that only
 * the first tile gets. Tapping a tile opens PersonHomeActivity for that member's user id through
 * openPersonHome.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.message.GuildRoomItem;

import java.util.List;

public class GuildTwoRoomAdapter extends BaseQuickAdapter<GuildRoomItem, BaseViewHolder> {
    public GuildTwoRoomAdapter(@Nullable List<GuildRoomItem> data) {
        super(R.layout.item_guild_detail_two_room, data);
    }
    private void openPersonHome(GuildRoomItem view, View v) {
        Intent intent = new Intent(mContext, PersonHomeActivity.class);
        // The profile page receives the member under the key user_id.
        intent.putExtra("user_id", view.getUserId());
        mContext.startActivity(intent);
    }
    @Override
    protected void convert(BaseViewHolder helper, GuildRoomItem item) {
        FrameLayout ivLock = helper.getView(R.id.iv_lock);
        CircleImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageView iv_label = helper.getView(R.id.iv_label);
        ImageView iv_gif = helper.getView(R.id.room_gif);
        RelativeLayout hzbsRl = helper.getView(R.id.hzbs);
        RelativeLayout bottom_head_rl = helper.getView(R.id.bottom_head_rl);

        // The avatar URL is loaded into the cover here and again into the label image below.
        CommonUtils.loadImage(mContext, item.getAvator(), iv_cover);

        if (CommonUtils.getInstance().isDarkMode()) {
            CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_gif);
        } else {
            CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_gif);

        }
        CommonUtils.loadImage(mContext, item.getAvator(), iv_label, 0);

        // Only the first row shows the hzbs marker. Hiding it on other rows matters because
        // holders move between positions.
        if (helper.getPosition() == 0){
            hzbsRl.setVisibility(View.VISIBLE);
        }else {
            hzbsRl.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_room_name, item.getNickname());
        // Reset on each bind so the tap points at the current item.
        helper.itemView.setOnClickListener(v -> {
            openPersonHome(item, v);
        });
    }
}
