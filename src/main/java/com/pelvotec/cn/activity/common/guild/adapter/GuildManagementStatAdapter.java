/*
 * Shows one row per guild member statistic: avatar, level icon, a gender view fed with sex and
 * age, nickname, number and duration.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildMemberStat;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

import java.util.List;

/**
 * 公会成员统计
 */
public class GuildManagementStatAdapter extends BaseQuickAdapter<GuildMemberStat, BaseViewHolder> {
    public GuildManagementStatAdapter(@Nullable List<GuildMemberStat> data) {
        super(R.layout.item_guild_management_statistical, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildMemberStat item) {
        AwjGenderView sexView = helper.getView(R.id.item_search_user_sex);
        CommonUtils.loadImage(mContext, item.getAvator(), helper.getView(R.id.item_search_user_img));
        CommonUtils.loadImage(mContext, item.getGradeIcon(), helper.getView(R.id.level_icon));
        sexView.setCheckValue(item.getSex(),item.getAge());
        // The name view's id comes from com.bobmiyu.kjnet.R, while the other ids come from this
        // module's R.
        helper.setText(com.bobmiyu.kjnet.R.id.item_search_user_name,item.getNickname())
                .setText(R.id.item_search_user_id,"ID:"+item.getNumber());

        // The duration gets an H suffix as returned, with no rounding, so a duration of 12 shows
        // as "12H".
        helper.setText(R.id.item_statistical_time,item.getDuration()+"H");
    }
}
