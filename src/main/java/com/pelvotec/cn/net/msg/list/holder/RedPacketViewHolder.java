/*
 * Renders a red-packet message. bindContent parses the transfer JSON for "diamond" and "content"
 * and labels the row by whether the current user is the recipient. Both bubble getters return 0.
 * getContent returns the raw message content. MsgViewHolderRegistry routes msgType 9 here.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bobmiyu.kjnet.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class RedPacketViewHolder extends BaseMsgViewHolder {

    private TextView diamondText;
    private TextView infoText;
    private TextView labelText;

    public RedPacketViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    protected String getContent() {
        return message.getContent();
    }

    @Override
    public void bindContent() {
        ChatMessage rpMessage = message;

        String transfer = rpMessage.getTransfer();

        // Any failure is printed and the remaining steps are skipped, whether from transfer text
        // that does not parse, a null JSON object from an empty transfer, or a null current user
        // id. Because the label is set before the amount and info text, those can keep older
        // values.
        try {
            JSONObject jsonObject = JSON.parseObject(transfer);

            String diamond = jsonObject.getString("diamond");

            String toUid = rpMessage.getToUid();
            // Received means the current user id equals toUid; any other toUid, including null, is
            // treated as sent.
            if (DbHelper.getUserId2().equals(toUid)) { // 接收
                labelText.setText("向你发送了");
            } else { // 我发送的
                labelText.setText("已发送");
            }
            String content = jsonObject.getString("content");
            diamondText.setText(diamond);
            infoText.setText(content);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;
    }

    @Override
    public void initViews() {
        // tv_diamond resolves through the imported com.bobmiyu.kjnet.R, the other ids through
        // com.pelvotec.cn.R.
        diamondText = findView(R.id.tv_diamond);
        infoText = findView(com.pelvotec.cn.R.id.tv_info);
        labelText = findView(com.pelvotec.cn.R.id.tv_label);

    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.nim_message_item_red_packet;
    }
}
