package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildApplyItem2;

import java.util.List;

/**
 * One row per guild request of a management tab; the owner handles agree, refuse and avatar
 * taps through its child-click listener.
 */
public class GuildRequestAdapter extends BaseQuickAdapter<GuildApplyItem2, BaseViewHolder> {

    private final int type;

    public GuildRequestAdapter(@Nullable List<GuildApplyItem2> data, int type) {
        super(R.layout.item_guild_management_apply, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildApplyItem2 item) {
        helper.setText(R.id.item_user_name, item.getNickname())
                .setText(R.id.item_user_id, "ID:" + item.getUserId());
        helper.addOnClickListener(R.id.item_agree)
                .addOnClickListener(R.id.item_refuse)
                .addOnClickListener(R.id.item_user_img);
    }
}
