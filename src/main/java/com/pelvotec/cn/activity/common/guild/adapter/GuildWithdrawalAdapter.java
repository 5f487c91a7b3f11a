/*
 * Lists a member's own withdrawal requests. Each row shows the amount, the creation time, an
 * optional rejection reason and a status label whose text and color come from the numeric status
 * code.
 */
package com.pelvotec.cn.activity.common.guild.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.guild.GuildApplyItem;

import java.util.List;

public class GuildWithdrawalAdapter extends BaseQuickAdapter<GuildApplyItem, BaseViewHolder> {
    private final int mode;

    public GuildWithdrawalAdapter(@Nullable List<GuildApplyItem> data, int mode) {
        super(R.layout.item_guild_members_withdrawal, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuildApplyItem item) {
        helper.setText(R.id.item_money, "提现金额: " + item.getExtractPrice());
        helper.setText(R.id.item_time, item.getCreateTime());
        // TextUtils.isEmpty treats null and "" alike, so a request without a reason hides the
        // reason line; setVisible hides it as INVISIBLE, which keeps its space in the row.
        if (TextUtils.isEmpty(item.getReason())) {
            helper.setVisible(R.id.item_reason, false);
        } else {
            helper.setVisible(R.id.item_reason, true);
            helper.setText(R.id.item_reason, "拒绝原因:" + item.getReason());
        }
        // Several codes share a label: 1 and 8 read as rejected by the president, 2, 4 and 7 as
        // under platform review, and 3 and 6 as rejected by the platform. Code 0 is president
        // review and 5 is under appeal, and all of these use the amber color.
        if (item.getStatus() == 0) {
            helper.setText(R.id.item_status, "会长审核");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 1 || item.getStatus() == 8) {
            helper.setText(R.id.item_status, "会长拒绝");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 2 || item.getStatus() == 4) {
            helper.setText(R.id.item_status, "平台审核中");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 3 || item.getStatus() == 6) {
            helper.setText(R.id.item_status, "平台拒绝");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 5) {
            helper.setText(R.id.item_status, "申诉中");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 7) {
            helper.setText(R.id.item_status, "平台审核中");
            helper.setTextColor(R.id.item_status, Color.parseColor("#CCA200"));
        } else if (item.getStatus() == 9) {
            helper.setText(R.id.item_status, "提现成功");
            helper.setTextColor(R.id.item_status, Color.parseColor("#333333"));
        }


    }
}
