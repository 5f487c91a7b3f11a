/*
 * Binds a mixed list of AnchorItem rows through BaseMultiItemQuickAdapter: type 1 rows show a room
 * card and type 2 rows host a banner view. bindRoomItem is static and works only through the
 * ItemHolder interface, so any holder implementing it can reuse the room card binding.
 * AnchorViewHolder adapts BaseViewHolder to that interface. The adapter keeps the banner view from
 * the latest banner bind so that releaseBanner can reach it.
 */
package com.pelvotec.cn.activity.v0.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.list.holder.ItemHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.view.AnchorBannerView;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.user.profile.AnchorItem;
import com.pelvotec.cn.message.RoomItem;

import java.util.List;

public class AnchorRoomAdapter extends BaseMultiItemQuickAdapter<AnchorItem, AnchorRoomAdapter.AnchorViewHolder> {

    private AnchorBannerView bannerView;

    public AnchorRoomAdapter(Context context, List<AnchorItem> data) {
        super(data);
        // item type 1: room, item type 2: banner
        addItemType(1, R.layout.item_anchor_room);
        addItemType(2, R.layout.item_anchor_banner);
    }

    /**
     * Fills one room card: cover, a fixed live icon, an optional head frame, a lock for password
     * rooms, the text fields and a click that opens the room; an AnchorItem is passed here as a
     * RoomItem.
     */
    public static void bindRoomItem(ItemHolder holder, RoomItem item) {
        Context context = holder.getItemView().getContext();
        FrameLayout roomLock = holder.findView(R.id.room_lock);
        ImageView roomCover = holder.findView(R.id.room_cover);
        ImageView roomDynamic = holder.findView(R.id.room_gif);
        ImageView tv_id_frame = holder.findView(R.id.img_frame);
        CommonUtils.loadImage(context, item.getHomeHead(), roomCover);
        CommonUtils.loadImage(context, R.mipmap.living_white, roomDynamic);

        // Null and empty both count as no frame; INVISIBLE keeps the frame's space, so rows with
        // and without a frame line up.
        if (TextUtils.isEmpty(item.getHeadFrame())) {
            tv_id_frame.setVisibility(View.INVISIBLE);
        }
        else {
            tv_id_frame.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(context, item.getHeadFrame(),
                    tv_id_frame, 0);

        }

        //处理加密显示
        if (item.isPwd()) {
            // Set both ways because holders are recycled; a lock shown for an earlier row must be
            // hidden again.
            roomLock.setVisibility(View.VISIBLE);
        } else {
            roomLock.setVisibility(View.GONE);
        }

        // setText4 returns the holder, so the calls chain; the tv_id id comes from another
        // module's R class, unlike the other ids.
        holder.setText4(R.id.room_name, item.getHomeName())
                .setText4(R.id.room_manage, item.getHomeDesc())
                .setText4(com.bobmiyu.kjnet.R.id.tv_id, item.getHomeUserName())
                .setText4(R.id.room_pop_count, AppConstants.NumberFormatter.formatWan(item.getHomeCharm()));

        // Set again on every bind, so a recycled card opens the item currently bound to it.
        holder.findView(R.id.anchor_room_fl).setOnClickListener((v) -> {
            RoomActivity.openRoom(item.getId());
        });
    }

    @Override
    protected void convert(AnchorViewHolder holder, AnchorItem item) {
        // The types match those registered in the constructor; any other type binds nothing.
        switch (holder.getItemViewType()) {
            case 1: {
                bindRoomItem(holder, item);
            }
            break;
            case 2: {
                // Overwritten by every banner bind, so only the latest banner view is held.
                bannerView = holder.findView(R.id.anchor_banner_view);
            }
            break;
        }
    }

    /**
     * Calls refreshBanners on the held banner view, and does nothing when no banner row has been
     * bound yet.
     */
    public void releaseBanner() {
        if (bannerView != null) {
            bannerView.refreshBanners();
        }
    }

    /**
     * setVisible and setText4 return this holder typed as AnchorViewHolder for chaining; setText4
     * delegates to setText and findView to getView.
     */
    static class AnchorViewHolder extends BaseViewHolder implements ItemHolder {

        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AnchorViewHolder setVisible(@IdRes int viewId, boolean visible) {
            super.setVisible(viewId, visible);
            return this;
        }

        @Override
        public AnchorViewHolder setText4(@IdRes int viewId, String value) {
            super.setText(viewId, value);
            return this;
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        @Override
        public <T extends View> T findView(@IdRes int viewId) {
            return getView(viewId);
        }
    }
}
