/*
 * Renders one row per member statistic, and the mode fixed at construction decides which fields
 * fill the date and content cells.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildMemberStat;

import java.util.List;

public class GuildGifPremiereAdapter extends BaseQuickAdapter<GuildMemberStat, BaseViewHolder> {
    private int mode;

    public GuildGifPremiereAdapter(@Nullable List<GuildMemberStat> data, int mode) {
        super(R.layout.item_guild_members_gif_premiere, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildMemberStat item) {
        // Mode 1 shows the day field and the member state; every other mode shows the day-time
        // field.
        if (mode == 1) {
            helper.setText(R.id.item_date, item.getDay());
        } else {
            helper.setText(R.id.item_date, item.getDayTime());
        }


        if (mode == 1) {
            helper.setText(R.id.item_content, item.getMemberstate());
        } else if (mode == 2) {
            // Mode 2 appends an hour suffix, so a duration of 5 displays as "5H"; modes other than
            // 1 and 2 leave the content cell unset.
            helper.setText(R.id.item_content, item.getDuration() + "H");
        }


    }
}
