/*
 * Binds room tiles for a guild detail list. Each tile shows a cover, a lock badge for password
 * rooms, a label image, a live animation, the room number, name and charm, and a row of
 * overlapping member avatars. Tapping a tile opens that room through RoomActivity.openRoom with
 * the item's id.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.message.RoomItem;

import java.util.List;

public class GuildOneRoomAdapter extends BaseQuickAdapter<RoomItem, BaseViewHolder> {
    public GuildOneRoomAdapter(@Nullable List<RoomItem> data) {
        super(R.layout.item_guild_detail_one_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomItem item) {
        FrameLayout ivLock = helper.getView(R.id.iv_lock);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageView iv_label = helper.getView(R.id.iv_label);
        ImageView iv_gif = helper.getView(R.id.room_gif);
        RelativeLayout bottom_head_rl = helper.getView(R.id.bottom_head_rl);

        // Both branches set visibility so a recycled tile never keeps the lock from a previous
        // room.
        if (item.isPwd()) {
            ivLock.setVisibility(View.VISIBLE);
        } else {
            ivLock.setVisibility(View.GONE);
        }

        CommonUtils.loadImage(mContext, item.getHomeHead(), iv_cover);

        if (CommonUtils.getInstance().isDarkMode()) {
            CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_gif);
        } else {
            CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_gif);

        }
        CommonUtils.loadImage(mContext, item.getTagUrl(), iv_label, 0);

        // Holders are reused, so old avatars are removed before new ones are added; without this
        // the row would keep growing.
        bottom_head_rl.removeAllViews();
        if (item.getUserList() != null && !item.getUserList().isEmpty()) {
            for (int i = 0; i < item.getUserList().size(); i++) {

                // Inflating with no parent ignores the layout's root size, so size and margin are
                // set by hand below.
                LinearLayout item_ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_part_bottom_img, null);
                CircleImageView item_circle_img = item_ll.findViewById(R.id.item_circle_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(24), CommonUtils.dpToPxInt(24));

                // Each 24dp avatar starts 20dp to the right of the last, so neighbours overlap by
                // 4dp; the third one (i = 2) sits 40dp from the left.
                params.leftMargin = CommonUtils.dpToPxInt(20) * i;
                item_ll.setLayoutParams(params);

                CommonUtils.loadImage(mContext, item.getUserList().get(i), item_circle_img);

                bottom_head_rl.addView(item_ll);
            }
        }

        helper.setText(com.bobmiyu.kjnet.R.id.tv_id, String.format("ID:%s", item.getHomeNumber()))
                .setText(R.id.tv_room_name, item.getHomeName())
                .setText(R.id.tv_hot, String.valueOf(item.getHomeCharm()));

        // The listener is set on each bind so it captures the item shown now, not the one the
        // holder was first bound to.
        helper.itemView.setOnClickListener(v -> {
            RoomActivity.openRoom(item.getId());
        });
    }
}
