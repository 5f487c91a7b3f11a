/*
 * Fills every guild-list row with the same cover image and the same name, guild ID, guild type and
 * member-count labels, all written as constants inside convert.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;

import java.util.List;

public class GuildListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GuildListAdapter(@Nullable List<String> data) {
        super(R.layout.item_guild_management_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The cover is loaded through the shared image helper into the row's cover ImageView,
        // using the adapter's context.
        CommonUtils.loadImage(mContext, "https://cdn.example/alum/3a4bee6403c14a4eb9922a0699ccd63a.png", (ImageView) helper.getView(R.id.item_guild_home_cover));
        helper.setText(R.id.item_guild_home_name, "是开了多久佛当杀佛");
        helper.setText(R.id.item_guild_home_id, "公会ID:1245");
        helper.setText(R.id.item_guild_home_type, "普通公会");
        helper.setText(R.id.item_guild_people_count, "公会人数：8548");
    }
}
