/*
 * Shows a fixed layout for an unrecognised message, binding no content and keeping the avatar
 * visible.
 */
package com.pelvotec.cn.net.msg.list.holder;

import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

/**
 * 未识别消息显示ViewHolder
 */

public class UnknownMessageViewHolder extends BaseMsgViewHolder {

    public UnknownMessageViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindContent() {

    }

    @Override
    protected boolean showAvatar() {
        // Forces the avatar on through the base class hook.
        return true;
    }
}
