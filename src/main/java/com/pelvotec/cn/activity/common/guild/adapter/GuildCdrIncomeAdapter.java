/*
 * Binds each CdrIncomeItem to a row of item_guild_cdr_income, showing its remark in the name slot,
 * its creation time and its charm value, while the list itself is handed to the base adapter.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.CdrIncomeItem;

import java.util.List;

/**
 * 公会cdr收益
 */
public class GuildCdrIncomeAdapter extends BaseQuickAdapter<CdrIncomeItem, BaseViewHolder> {
    public GuildCdrIncomeAdapter(@Nullable List<CdrIncomeItem> data) {
        super(R.layout.item_guild_cdr_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CdrIncomeItem item) {
        helper.setText(R.id.item_members_name,item.getRemark())
                .setText(R.id.item_time,item.getCreateTime())
                .setText(R.id.item_money,item.getCharm());
    }
}
