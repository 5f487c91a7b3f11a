/*
 * Shows revenue detail rows either per room or per member, chosen once by the type passed to the
 * constructor. Type 1 fills the row from the item's room fields and type 2 from its member fields.
 * Both write into the same text views and differ only in which image view is shown and which label
 * text is used.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.CdrWaterDetail;

import java.util.List;

/**
 * 公会cdr流水明细
 */
public class GuildCdrWaterDetailAdapter extends BaseQuickAdapter<CdrWaterDetail, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; with any value other than 1 or 2, convert sets nothing.
     */
    private int type;
    public GuildCdrWaterDetailAdapter(@Nullable List<CdrWaterDetail> data,int type) {
        super(R.layout.item_guild_cdr_water_detail, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CdrWaterDetail item) {
        // setGone(id, true) makes the view visible and false removes it, so type 1 shows the room
        // cover card and hides the user head.
        if (type == 1){
            helper.setGone(R.id.iv_cover_card_view,true);
            helper.setGone(R.id.item_user_head,false);
            CommonUtils.loadImage(mContext, item.getHomeHead(), helper.getView(R.id.item_room_cover));
            helper.setText(R.id.item_room_id,"房间ID: "+item.getHomeId())
                    .setText(R.id.item_water,"房间流水")
                    .setText(R.id.item_name,item.getHomeNick())
                    .setText(R.id.item_money,item.getHomeState());
        }else if (type == 2){
            helper.setGone(R.id.iv_cover_card_view,false);
            helper.setGone(R.id.item_user_head,true);
            // The member avatar goes into item_user_head, the image shown in this branch. The ID
            // label is prefixed as a user ID rather than a room ID.
            CommonUtils.loadImage(mContext, item.getMemberhead(), helper.getView(R.id.item_user_head));
            helper.setText(R.id.item_room_id,"用户ID: "+item.getMemberId())
                    .setText(R.id.item_water,"成员流水")
                    .setText(R.id.item_name,item.getMemberNick())
                    .setText(R.id.item_money,item.getMemberstate());
        }
    }
}
