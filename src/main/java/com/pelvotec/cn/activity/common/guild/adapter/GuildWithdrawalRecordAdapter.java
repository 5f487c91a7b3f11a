/*
 * Lists withdrawal applications with the applicant's avatar, nickname, number, time, amount and a
 * status icon. The icon is chosen from the item's status code, and codes without an icon hide the
 * view.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildApplyItem;

import java.util.List;

public class GuildWithdrawalRecordAdapter extends BaseQuickAdapter<GuildApplyItem, BaseViewHolder> {

    private int type;

    public GuildWithdrawalRecordAdapter(@Nullable List<GuildApplyItem> data,int type) {
        super(R.layout.item_guild_cdr_withdrawal_record, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildApplyItem item) {
        ImageView statusImg = helper.getView(R.id.item_status);
        CommonUtils.loadImage(mContext, item.getAvator(),helper.getView(R.id.item_user_head));
        helper.setText(R.id.item_user_name,item.getNickname())
                .setText(R.id.item_user_id,"用户ID:"+item.getNumber())
                .setText(R.id.item_time,item.getCreateTime());

        helper.setText(R.id.item_top_right_content,item.getExtractPrice());
        // Made visible first because a recycled row may have hidden it for an unmatched status.
        statusImg.setVisibility(View.VISIBLE);
        // Codes 1 and 8, 2 and 4, and 3 and 6 each share one icon, while 5, 7 and 9 each have
        // their own; a status such as 0 or 10 hides the icon.
        if (item.getStatus() == 1 ||item.getStatus() == 8){
            statusImg.setBackgroundResource(R.mipmap.guild_ghyjj_icon);
        }else if (item.getStatus() == 2 ||item.getStatus() == 4){
            statusImg.setBackgroundResource(R.mipmap.guild_ptshz_icon);
        }else if (item.getStatus() == 3 ||item.getStatus() == 6){
            statusImg.setBackgroundResource(R.mipmap.guild_ptyjj_icon);
        }else if (item.getStatus() == 5){
            statusImg.setBackgroundResource(R.mipmap.guild_ssz_icon);
        }else if (item.getStatus() == 7){
            statusImg.setBackgroundResource(R.mipmap.guild_sscg_icon);
        }else if (item.getStatus() == 9){
            statusImg.setBackgroundResource(R.mipmap.guild_succeed_icon);
        }else {
            statusImg.setVisibility(View.GONE);
        }

    }
}
