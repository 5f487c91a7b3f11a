/*
 * Binds room search results into item_part_room rows and opens the tapped room. convert fills each
 * recycled row from a RoomItem: cover, hot icon, PK badge, tag image, optional head frame, ID,
 * name, formatted charm and lock icon. The constructor registers the adapter as its own item click
 * listener, so onItemClick maps the position back into the data list.
 */
package com.pelvotec.cn.activity.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.message.RoomItem;
import com.pelvotec.cn.common.AppConstants;

import java.util.List;

public class RoomSearchAdapter extends BaseQuickAdapter<RoomItem, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

        public RoomSearchAdapter(@Nullable List<RoomItem> data) {
            super(R.layout.item_part_room, data);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(final BaseViewHolder holder, RoomItem item) {
            ImageView ivCover = holder.getView(R.id.iv_cover);
            ImageView ivPk = holder.getView(R.id.item_iv_pk);
            LinearLayout ivPkLl = holder.getView(R.id.item_iv_pk_ll);
            ImageView ivLabel = holder.getView(R.id.iv_label);
            ImageView roomGif = holder.getView(R.id.room_gif);
            ImageView roomFrame = holder.getView(R.id.room_frame);
            RelativeLayout rl = holder.getView(R.id.bottom_head_rl);

            CommonUtils.loadImage(mContext, item.getHomeHead(), ivCover);
            if (CommonUtils.getInstance().isDarkMode()) {
                CommonUtils.loadImage(mContext, R.mipmap.my_room_hot_icon, roomGif);
            } else {
                CommonUtils.loadImage(mContext, R.mipmap.my_room_hot_icon, roomGif);
            }

            // Both branches set visibility explicitly because rows are recycled; GONE also removes
            // the PK container from the layout.
            if (item.isPking()) {
                ivPkLl.setVisibility(View.VISIBLE);
                CommonUtils.loadImageWithOptions(mContext, R.mipmap.room_list_pk, ivPk, false, 0);
            } else {
                ivPkLl.setVisibility(View.GONE);
            }
            // 标签图
            CommonUtils.loadImage(mContext, item.getTagUrl(), ivLabel, 0);
            // TextUtils.isEmpty treats null as empty; INVISIBLE rather than GONE keeps the frame's
            // layout space, so the surrounding views do not shift.
            if (TextUtils.isEmpty(item.getHeadFrame())) {
                roomFrame.setVisibility(View.INVISIBLE);
            } else {
                roomFrame.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(mContext, item.getHeadFrame(), roomFrame, 0);
            }

            holder.setText(com.bobmiyu.kjnet.R.id.tv_id, String.format("ID:%s", item.getHomeNumber()))
                    .setText(R.id.tv_room_name, item.getHomeName())
                    .setText(R.id.tv_hot, AppConstants.NumberFormatter.formatWan(item.getHomeCharm()));

            // Set on every bind, so a recycled row never keeps the previous room's lock state.
            holder.setVisible(R.id.iv_lock, item.isPwd());
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A failing lookup, such as a position outside the data list, is logged instead of
            // crashing, and only the room id is passed to RoomActivity.openRoom.
            try {
                RoomItem homeBean = (RoomItem) getData().get(position);
                RoomActivity.openRoom(homeBean.getId());
            } catch (Exception e) {
                LogUtils.error(TAG, "onItemClick: ",e);
            }
        }
}
