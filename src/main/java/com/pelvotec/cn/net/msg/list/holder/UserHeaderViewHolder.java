/*
 * Shows a centre-aligned header row that stretches its content area nearly across the screen with
 * no padding.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.widget.FrameLayout;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class UserHeaderViewHolder extends BaseMsgViewHolder {

    protected FrameLayout container;

    public UserHeaderViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_user_header;
    }

    @Override
    public void bindContent() {
        contentLayout.setPadding(0, 0, 0, 0);
        // Width is the screen width less 20 dp, e.g. 1080 - 60 = 1020 px at a density of 3.
        // Padding is cleared first so the content fills that width.
        ViewExtensionsKt.setWidth(contentLayout, CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxInt(20));
    }

    @Override
    public void initViews() {
        container = findView(R.id.fl_container);
    }

    @Override
    protected boolean isCenterAligned() {
        return true;
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

}
