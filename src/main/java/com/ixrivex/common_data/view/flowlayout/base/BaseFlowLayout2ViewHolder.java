package com.ixrivex.common_data.view.flowlayout.base;

import android.view.View;

import com.ixrivex.common_data.view.flowlayout.adapter.ViewHolder;

/**
 * Holder of one FlowLayout2 item, as handed to BaseFlowLayout2Adapter.convert.
 */
public class BaseFlowLayout2ViewHolder extends ViewHolder {

    public BaseFlowLayout2ViewHolder(View itemView) {
        super(itemView);
    }
}
