/*
 * Renders a shared-room card. bindContent parses the message's h5map JSON, colors the name by
 * direction, and makes the content layout wrap its content with 10dp padding on every side. It
 * then loads the image and name from the "homeImg" and "homeName" keys. Bubbles come from the
 * shared message dispatcher: the right bubble for sent messages and the left bubble for received
 * ones.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class GroupShareRoomViewHolder extends BaseMsgViewHolder {

    private static final String TAG = "MsgViewHolderGroupChatShareRoomInfo";


    private ImageView headImage;

    private TextView nameText;

    public GroupShareRoomViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);

    }

    @Override
    protected int getSendBubbleRes() {
        return ImHelper.getMsgDispatcher().rightBubbleRes;
    }

    @Override
    public void bindContent() {
        JSONObject data = null;
        try {
            // A parse exception or missing data falls back to empty room data, so every view is still styled and filled.
            data = JSON.parseObject(message.getH5map(), JSONObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            data = new JSONObject();
        }

        // 加载样式
        if (isReceived()) {
            // Text color follows direction because sent and received messages use different bubble
            // resources: black on received, white on sent.
            nameText.setTextColor(Color.BLACK);
        } else {
            nameText.setTextColor(Color.WHITE);
        }

        // This assumes contentLayout already has layout params. The width is set to WRAP_CONTENT,
        // and the params are set back so the change is applied.
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setPadding(DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10),
                DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10));

        // A missing key gives null from getString, and that null is passed on to loadImage and
        // setText.
        String homeImg = data.getString("homeImg");
        String homeName = data.getString("homeName");
        data.getString("homeId");
        data.getString("homeTypeId");

        // Any exception while loading the image or setting text is printed, and the steps after it
        // are skipped.
        try {
            CommonUtils.loadImage(context, homeImg, headImage);
            nameText.setText(homeName);
            contentLayout.setOnClickListener(v -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        nameText = findView(R.id.tv_content);
        headImage = findView(R.id.iv_head);
    }

    @Override
    protected int getReceiveBubbleRes() {
        return ImHelper.getMsgDispatcher().leftBubbleRes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_group_chat_share_room_info;
    }

    @Override
    public void onContentClick() {

    }
}
