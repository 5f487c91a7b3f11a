/*
 * Binds each pending guild withdrawal application to one list row. The row shows the applicant's
 * avatar, nickname, number and requested amount, and the agree and refuse buttons are registered
 * as child-click targets.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildApplyItem;

import java.util.List;

public class ApplyWithdrawalAdapter extends BaseQuickAdapter<GuildApplyItem, BaseViewHolder> {
    public ApplyWithdrawalAdapter(@Nullable List<GuildApplyItem> data) {
        super(R.layout.item_guild_management_apply_withdrawal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildApplyItem item) {
        CommonUtils.loadImage(mContext, item.getAvator(), (ImageView) helper.getView(R.id.item_user_head));
        helper.setText(R.id.item_user_name, item.getNickname());
        // The number gets a fixed user-ID label prefix, so it is shown with that label rather than
        // bare.
        helper.setText(R.id.item_user_id, "用户ID:" + item.getNumber());

        helper.setText(R.id.item_apply_money, item.getExtractPrice());

        // Registering both buttons sends their taps to the adapter's item-child-click listener,
        // where the host tells agree from refuse by view ID.
        helper.addOnClickListener(R.id.item_agree);
        helper.addOnClickListener(R.id.item_refuse);
    }
}
