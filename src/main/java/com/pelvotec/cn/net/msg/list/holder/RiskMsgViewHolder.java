/*
 * Shows a risk-notice message as a centered row with no avatar or bubble, putting the message text
 * unchanged into one label of its own layout.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.widget.TextView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class RiskMsgViewHolder extends BaseMsgViewHolder {
    protected TextView riskLabel;
    public RiskMsgViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override    public void bindContent() {
        riskLabel.setText(message.getContent());
    }


    @Override    public void initViews() {
        // The label is looked up from the row view after the base class has inflated getLayoutId
        // into the content area.
        riskLabel = rootView.findViewById(R.id.message_item_douyin_label);
    }

    @Override    public int getLayoutId() {
        return R.layout.nim_message_item_douyin_risk;
    }


    @Override    protected boolean isCenterAligned() {
        return true;
    }
}
