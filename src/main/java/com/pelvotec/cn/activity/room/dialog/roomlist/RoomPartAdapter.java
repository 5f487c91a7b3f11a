/*
 * Renders room list entries of two item types. Type 1 rows use the day-rank layout and get only
 * extra horizontal padding, with no data bound. Type 2 rows get a full room card. The static
 * bindItemWithListener binds the card through the ItemHolder interface, so holders other than
 * PartRoomViewHolder can reuse it. convert binds the card and then applyPartStyle overrides colors
 * and margins when a title color or host mode is set. Values from the setters apply to rows bound
 * after the call.
 */
package com.pelvotec.cn.activity.room.dialog.roomlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.holder.ItemHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.message.RoomItem;

import java.util.List;

public class RoomPartAdapter extends BaseMultiItemQuickAdapter<RoomItem, RoomPartAdapter.PartRoomViewHolder> {
    private @ColorInt int titleTextColor;
    /**
     * Defaults to true, so head frames show unless setShowHeadFrame(false) is called.
     */
    private boolean showHeadFrame = true;

    /**
     * Host mode clears each item's user list before binding and restyles the card around the host
     * name.
     */
    private boolean showHost;
    private View.OnClickListener itemClickListener;

    public RoomPartAdapter(@Nullable List<RoomItem> data) {
        super(data);
        addItemType(1, R.layout.view_day_rank);
        addItemType(2, R.layout.item_part_room);
    }

    /**
     * Same binding with no extra click listener; a tap then only opens the room.
     */
    public static void bindItem(ItemHolder helper, final RoomItem item, boolean showHeadFrame) {
        bindItemWithListener(helper, item, showHeadFrame, null);
    }

    /**
     * Fills a room card from item: cover, frame, PK badge, label, ID, name, charm count, lock icon
     * and a row of overlapping user avatars. A tap first calls the optional listener and then
     * opens the room by id.
     */
    public static void bindItemWithListener(ItemHolder helper, final RoomItem item, boolean showHeadFrame, View.OnClickListener listener) {
        Context context = helper.getItemView().getContext();
        ImageView ivCover = helper.findView(R.id.iv_cover);
        ImageView ivPK = helper.findView(R.id.item_iv_pk);
        LinearLayout ll = helper.findView(R.id.item_iv_pk_ll);
        ImageView ivHead = helper.findView(R.id.iv_head);
        ImageView ivLabel = helper.findView(R.id.iv_label);
        ImageView room_gif = helper.findView(R.id.room_gif);
        ImageView room_frame = helper.findView(R.id.room_frame);
        RelativeLayout bottom_head_rl = helper.findView(R.id.bottom_head_rl);
        CommonUtils.loadImage(context, item.getHomeHead(), ivCover);
        if (CommonUtils.getInstance().isDarkMode()) {
            CommonUtils.loadImage(context, R.mipmap.living_color, room_gif);
        } else {
            CommonUtils.loadImage(context, R.mipmap.living_color, room_gif);
        }
        // The frame is hidden when its URL is empty or frames are turned off. INVISIBLE keeps the
        // frame's space in the layout.
        if (TextUtils.isEmpty(item.getHeadFrame()) || !showHeadFrame) {
            room_frame.setVisibility(View.INVISIBLE);
        } else {
            room_frame.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(context, item.getHeadFrame(), room_frame, 0);
        }
        // The PK container is collapsed with GONE when the room is not in a PK, and its image is
        // loaded only when it is shown.
        if (item.isPking()) {
            ll.setVisibility(View.VISIBLE);
            CommonUtils.loadImageWithOptions(context, R.mipmap.room_list_pk, ivPK, false, 0);
        } else {
            ll.setVisibility(View.GONE);
        }
        CommonUtils.loadImage(context, item.getTagUrl(), ivLabel, 0);
        // The charm value passes through formatWan before display as the hot count.
        helper.setText4(com.bobmiyu.kjnet.R.id.tv_id, String.format("ID:%s", item.getHomeNumber()))
                .setText4(R.id.tv_room_name, item.getHomeName())
                .setText4(R.id.tv_hot, AppConstants.NumberFormatter.formatWan(item.getHomeCharm()));
        helper.setVisible(R.id.iv_lock, item.isPwd());

        helper.getItemView().setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            RoomActivity.openRoom(item.getId());
        });


        // 底部用户头像
        try {
            // A null or empty user list hides the avatar row. Otherwise existing children are
            // reused when there are at least as many as avatars, and the row is rebuilt when there
            // are fewer.
            if (item.getUserList() != null && !item.getUserList().isEmpty()) {
                bottom_head_rl.setVisibility(View.VISIBLE);
                if (bottom_head_rl.getChildCount() > 0 && bottom_head_rl.getChildCount() >= item.getUserList().size()) {
                    for (int i = 0; i < item.getUserList().size(); i++) {
                        // Avatars fill children from the end. For example, with 5 children and 3
                        // avatars, avatars 0, 1 and 2 go to children 4, 3 and 2. This matches the
                        // order of the rebuild branch, where avatar i ends up at index count-1-i.
                        int c = bottom_head_rl.getChildCount() - 1 - i;
                        // Only LinearLayout children are reused; a child of any other type keeps
                        // whatever it showed before.
                        if (bottom_head_rl.getChildAt(c) instanceof LinearLayout) {
                            if (bottom_head_rl.getChildAt(c) != null) {
                                bottom_head_rl.getChildAt(c).setVisibility(View.VISIBLE);
                                CircleImageView circle_bottom_img = bottom_head_rl.getChildAt(c).findViewById(R.id.item_circle_img);
                                CommonUtils.loadImage(context, item.getUserList().get(i), circle_bottom_img);
                            }
                        }
                    }
                    // Leftover children at the front are hidden. In the 5-children, 3-avatar
                    // example, children 0 and 1 become GONE.
                    if (bottom_head_rl.getChildCount() > item.getUserList().size()){
                        for (int i = 0; i < bottom_head_rl.getChildCount() - item.getUserList().size(); i++){
                            if (bottom_head_rl.getChildAt(i) != null){
                                bottom_head_rl.getChildAt(i).setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Rebuilds from scratch, adding avatars from the last to the first. Each
                    // avatar is 24dp square and shifted 20dp per index, so neighbours overlap by
                    // 4dp. For 3 avatars, the margins are 40, 20 and 0dp. Avatar 0 is added last,
                    // so it draws on top at the left.
                    bottom_head_rl.removeAllViews();
                    for (int i = item.getUserList().size() - 1; i >= 0; i--) {
                        LinearLayout ll_bottom_head = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_part_bottom_img, null);
                        CircleImageView circle_bottom_img = ll_bottom_head.findViewById(R.id.item_circle_img);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dpToPxInt(24), CommonUtils.dpToPxInt(24));
                        lp.leftMargin = CommonUtils.dpToPxInt(20) * i;
                        ll_bottom_head.setLayoutParams(lp);
                        CommonUtils.loadImage(context, item.getUserList().get(i), circle_bottom_img, 0);
                        bottom_head_rl.addView(ll_bottom_head);
                    }
                }
            } else {
                bottom_head_rl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(BaseQuickAdapter.TAG, "partItemProcess: " + e);
        }
    }

    /**
     * Runs after bindItemWithListener and overrides its styling. A non-zero title color recolors
     * the texts and removes the card background; host mode rearranges margins and swaps the avatar
     * row for the host name.
     */
    private void applyPartStyle(PartRoomViewHolder helper, final RoomItem item) {
        if (titleTextColor != 0) {
            View fl_part_parent = helper.getView(R.id.fl_part_parent);
            TextView mTvId = helper.getView(com.bobmiyu.kjnet.R.id.tv_id);
            TextView mTvHot = helper.getView(R.id.tv_hot);
            TextView mTvName = helper.getView(R.id.tv_room_name);
            TextView tvWaiterName = helper.getView(R.id.tv_waiter_name);
            // ID and host name become black, while hot count and room name take the configured
            // title color.
            mTvId.setTextColor(Color.parseColor("#000000"));
            mTvHot.setTextColor(titleTextColor);
            mTvName.setTextColor(titleTextColor);
            tvWaiterName.setTextColor(Color.parseColor("#000000"));
            fl_part_parent.setBackground(null);
        }
        if (showHost) {
            ViewGroup mRlUsersParent = helper.getView(R.id.rl_users_parent);
            TextView tvWaiterName = helper.getView(R.id.tv_waiter_name);
            ViewGroup part_parent_cl = helper.getView(R.id.part_parent_cl);
            LinearLayout bottom_parent = helper.getView(R.id.bottom_parent);
            TextView mTvName = helper.getView(R.id.tv_room_name);
            // The card container's start and end margins are zeroed; the name and bottom bar get
            // adjusted margins through adjustMargin.
            ViewGroup.MarginLayoutParams tvRoomNameLp = (ViewGroup.MarginLayoutParams) part_parent_cl.getLayoutParams();
            tvRoomNameLp.setMarginStart(0);
            tvRoomNameLp.setMarginEnd(0);
            ViewExtensionsKt.adjustMargin(mTvName, 0 , 5);
            ViewExtensionsKt.adjustMargin(bottom_parent, 1, 5);
            // The host name is shown only when the host avatar string is non-empty. The text
            // itself comes from getHostName.
            if (!item.getHostAvator().isEmpty()) {
                tvWaiterName.setText(item.getHostName());
                tvWaiterName.setVisibility(View.VISIBLE);
            } else {
                tvWaiterName.setVisibility(View.GONE);
            }
            // Hides the users container in host mode. convert has already nulled the list, so
            // bottom_head_rl was hidden as well.
            mRlUsersParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convert(PartRoomViewHolder helper, final RoomItem item) {
        // Day-rank rows bind no data; only onCreateViewHolder has styled them.
        if (helper.getItemViewType() == 1) return;
        // Nulling the list makes bindItemWithListener take its empty branch. This changes the
        // RoomItem itself, so the list stays null afterwards.
        if (showHost) item.setUserList(null);
        bindItemWithListener(helper, item, showHeadFrame, itemClickListener);
        applyPartStyle(helper, item);
    }

    @Override
    public PartRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only day-rank holders get 10dp left and right padding, and their top and bottom padding
        // is kept.
        if (viewType == 1) {
            PartRoomViewHolder holder = super.onCreateViewHolder(parent, viewType);
            // 设置左右 padding
            int leftPadding = CommonUtils.dpToPxInt(10);
            holder.itemView.setPadding(leftPadding, holder.itemView.getPaddingTop(), leftPadding, holder.itemView.getPaddingBottom());
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setTitleTextColor(@ColorInt int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setShowHeadFrame(boolean showHeadFrame) {
        this.showHeadFrame = showHeadFrame;
    }

    public void setShowHost(boolean showHost) {
        this.showHost = showHost;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Adapts BaseViewHolder to ItemHolder so the static bind methods can work on adapter rows.
     */
    public static class PartRoomViewHolder extends BaseViewHolder implements ItemHolder {

        public PartRoomViewHolder(View view) {
            super(view);
        }

        /**
         * Delegates to setGone, so false collapses the view with GONE instead of leaving its space
         * empty.
         */
        @Override
        public PartRoomViewHolder setVisible(@IdRes int viewId, boolean visible) {
            super.setGone(viewId, visible);
            return this;
        }

        @Override
        public PartRoomViewHolder setText4(@IdRes int viewId, String value) {
            super.setText(viewId, value);
            return this;
        }

        @Override
        public View getItemView() {
            return this.itemView;
        }

        @Override
        public <T extends View> T findView(@IdRes int viewId) {
            return getView(viewId);
        }
    }
}
