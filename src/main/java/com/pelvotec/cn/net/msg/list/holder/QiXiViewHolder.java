/*
 * Renders an H5 card with image, title and description. bindContent parses the h5map JSON into
 * H5MapInfo, colors the texts by direction, and lets the content layout wrap its content with 10dp
 * padding. It then fills the views and sets a click that opens the card's URL as a web page.
 * Bubbles come from the shared dispatcher: left for received, right for sent. The registry routes
 * msgType 7 here.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.model.H5MapInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class QiXiViewHolder extends BaseMsgViewHolder {

    private static final String TAG = "MsgViewHolderQiXi";


    private TextView titleText;
    private TextView desText;

    private ImageView headImage;

    public QiXiViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    protected int getSendBubbleRes() {
        return ImHelper.getMsgDispatcher().rightBubbleRes;
    }

    @Override
    public void bindContent() {
        H5MapInfo chatMessageH5MapInfo;
        try {


            // A parse exception returns before any styling. A null result still gets the colors
            // and padding, but no content and no click listener.
            chatMessageH5MapInfo = JSON.parseObject(message.getH5map(), H5MapInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 加载样式
        if (isReceived()) {
            titleText.setTextColor(Color.BLACK);
            // Received descriptions use color_666 while the title is black; on sent messages both
            // are white.
            desText.setTextColor(DensityUtils.getColor(R.color.color_666));
        } else {
            titleText.setTextColor(Color.WHITE);
            desText.setTextColor(Color.WHITE);
        }

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setPadding(DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10),
                DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10));
        
        if(chatMessageH5MapInfo == null) {
            return;
        }

        CommonUtils.loadImage(context, chatMessageH5MapInfo.getImgUrl(), headImage);
        titleText.setText(chatMessageH5MapInfo.getTitle());
        desText.setText(chatMessageH5MapInfo.getContent());
        // The URL is read from the parsed info when the click happens, through the lambda's
        // capture of chatMessageH5MapInfo.
        contentLayout.setOnClickListener(v -> RouterBaseManager.openWebPageNoContextWithNav("", chatMessageH5MapInfo.getUrl(), false));
    }

    @Override
    protected int getReceiveBubbleRes() {
        return ImHelper.getMsgDispatcher().leftBubbleRes;

    }

    @Override
    public void initViews() {

        titleText = findView(R.id.tv_title);
        desText = findView(R.id.tv_des);


        headImage = findView(R.id.iv_head);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_qi_xi;
    }


    @Override
    public void onContentClick() {
    }
}
