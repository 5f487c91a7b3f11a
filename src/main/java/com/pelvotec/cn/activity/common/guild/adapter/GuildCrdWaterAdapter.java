/*
 * Fills revenue statistic rows with a date and an amount. dateType picks which date field of the
 * item is shown: 1 for day, 2 for month, 3 for year. type picks the room amount or the member
 * amount.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.CrdWaterItem;

import java.util.List;

/**
 *公会crd 流水
 */
public class GuildCrdWaterAdapter extends BaseQuickAdapter<CrdWaterItem, BaseViewHolder> {

    /**
     * Both are fixed at construction. Any dateType other than 1, 2 or 3 sets no date text.
     */
    private int type,dateType;

    public GuildCrdWaterAdapter(@Nullable List<CrdWaterItem> data, int type ,int dateType) {
        super(R.layout.item_guild_crd_water, data);
        this.type=type;
        this.dateType=dateType;
    }
    @Override
    protected void convert(BaseViewHolder helper, CrdWaterItem item) {
        if (dateType==1){
            helper.setText(R.id.item_date,item.getDay());
        }else if(dateType==2){
            helper.setText(R.id.item_date,item.getMonth());
        }else if (dateType==3){
            helper.setText(R.id.item_date,item.getYear());
        }

        if (type==1){
            helper.setText(R.id.item_content,item.getHomeState());
        }else {
            helper.setText(R.id.item_content,item.getMemberstate());
        }
    }
}
