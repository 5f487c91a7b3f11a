/*
 * Binds each income or outcome record to one row of the detail list, showing its remark, creation
 * time and amount.
 */
package com.pelvotec.cn.activity.assets.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.assets.OutIncomeDetailItemModel;

import java.util.List;

/**
 * Rows of the diamond / charm income and outcome list.
 */
public class IncomeOutcomeAdapter extends BaseQuickAdapter<OutIncomeDetailItemModel, BaseViewHolder> {

    public IncomeOutcomeAdapter(@Nullable List<OutIncomeDetailItemModel> data) {
        super(R.layout.adapter_income_outcome_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutIncomeDetailItemModel item) {
        // Values are set as text exactly as the model gives them, with no formatting of time or
        // amount here.
        helper.setText(R.id.tv_title, item.getRemark())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_amount, item.getAmount());
    }
}
