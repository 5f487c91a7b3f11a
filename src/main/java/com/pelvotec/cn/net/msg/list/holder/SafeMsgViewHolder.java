/*
 * Shows a safety-notice message as a centered row. A red fixed prefix is followed by the message
 * text in gray, and both are built into one styled string for a single label.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.graphics.Color;
import android.widget.TextView;

import com.ixrivex.common_data.helper.CharacterHelper;
import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class SafeMsgViewHolder extends BaseMsgViewHolder {
    public SafeMsgViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    protected TextView safeLabel;
    @Override    public void bindContent() {
        String content = message.getContent();
        // A new helper is built on every bind, so the text always starts from the prefix and does
        // not build up when the row is recycled.
        CharacterHelper characterHelper = new CharacterHelper();
        characterHelper.appendColor("安全提醒：",Color.parseColor("#FF5F5F"));
        characterHelper.appendColor(content,Color.parseColor("#999999"));
        // The helper's builder holds both colored parts, and setText shows them as one line.
        safeLabel.setText(characterHelper.getBuilder());
    }

    @Override    public void initViews() {
        safeLabel = rootView.findViewById(R.id.message_item_douyin_label);
    }

    @Override    public int getLayoutId() {
        return R.layout.nim_message_item_douyin_safe;
    }

    @Override    protected boolean isCenterAligned() {
        return true;
    }
}
