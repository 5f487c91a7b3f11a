/*
 * Uses the same room tile content as the room list, with the item_part_room3 layout, but a tap
 * opens MyRoomMoneyDetailActivity for the room instead of entering it. convert fills the lock,
 * cover, label, live animation, avatar row and texts. The item click goes through
 * openRoomMoneyDetail.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.content.Intent;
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
import com.pelvotec.cn.activity.user.MyRoomMoneyDetailActivity;
import com.pelvotec.cn.message.RoomItem;

import java.util.List;

public class GuildRoomMoneyAdapter extends BaseQuickAdapter<RoomItem, BaseViewHolder>  {
    public GuildRoomMoneyAdapter(@Nullable List<RoomItem> data) {
        super(R.layout.item_part_room3, data);
    }

    /**
     * Passes the room id under the key is_diamond, parsed to an int. Integer.parseInt throws
     * NumberFormatException if the id is null or not a decimal number, for example "12a".
     */
    private void openRoomMoneyDetail(RoomItem view, View v) {

        mContext.startActivity(new Intent(mContext, MyRoomMoneyDetailActivity.class)
                .putExtra("is_diamond",Integer.parseInt(view.getId())));
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomItem item) {
        FrameLayout ivLock = helper.getView(R.id.iv_lock);
        ImageView iv_cover = helper.getView(R.id.iv_cover);
        ImageView iv_label = helper.getView(R.id.iv_label);
        ImageView iv_gif = helper.getView(R.id.room_gif);
        RelativeLayout bottom_head_rl = helper.getView(R.id.bottom_head_rl);

        // Both branches set visibility, since a recycled tile could still show a previous room's
        // lock.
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

        // Removes avatars left from the previously bound room before rebuilding the row.
        bottom_head_rl.removeAllViews();
        if (item.getUserList() != null && !item.getUserList().isEmpty()) {
            for (int i = 0; i < item.getUserList().size(); i++) {

                // Inflated without a parent, so the explicit 24dp params below decide its size.
                LinearLayout item_ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_part_bottom_img, null);
                CircleImageView item_circle_img = item_ll.findViewById(R.id.item_circle_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(24), CommonUtils.dpToPxInt(24));
                // A 20dp step with 24dp avatars makes each avatar overlap its neighbour by 4dp;
                // index 1 starts at 20dp and index 3 at 60dp.
                params.leftMargin = CommonUtils.dpToPxInt(20) * i;
                item_ll.setLayoutParams(params);

                CommonUtils.loadImage(mContext, item.getUserList().get(i), item_circle_img);

                bottom_head_rl.addView(item_ll);
            }
        }

        helper.setText(com.bobmiyu.kjnet.R.id.tv_id, String.format("ID:%s", item.getHomeNumber())).setText(R.id.tv_room_name, item.getHomeName())
                .setText(R.id.tv_hot, String.valueOf(item.getHomeCharm()));
        // The child-click registration reaches the adapter's OnItemChildClickListener only when
        // the owner has set one.
        helper.addOnClickListener(R.id.fl_part_parent);
        // Bound afresh each time so the detail page that opens is for the item now in this holder.
        helper.itemView.setOnClickListener(v -> {
            openRoomMoneyDetail(item, v);
        });
    }
}
