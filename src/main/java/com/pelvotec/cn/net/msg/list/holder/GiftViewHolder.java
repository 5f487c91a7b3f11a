/*
 * Renders a gift chat message. bindContent parses the message content as JSON into GiftInfo, loads
 * the gift image, and shows the price with a drawable and the count. It then builds one sentence
 * in which the other party's name is a colored span. The views it writes to are looked up in
 * initViews, so initViews must run before bindContent. Both bubble getters return 0.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.graphics.Color;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrivex.common_data.XCRoundRectImageView;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.bean.GiftInfo;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class GiftViewHolder extends BaseMsgViewHolder {

    private static final String TAG = "MsgViewHolderGift";


    private XCRoundRectImageView giftImage;

    private TextView infoText;
    private TextView diamondText;
    private TextView countText;
    private TextView giftNameText;


    private CharacterHelper textBuilder; // 文本渲染


    public GiftViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }


    @Override
    public void bindContent() {
        // If the content does not parse into a GiftInfo, only a warning is logged and every view
        // is left as it was.
        GiftInfo info = JSON.parseObject(message.getContent(), GiftInfo.class);
        if (info == null) {
            LogUtils.warn(TAG, "bindContentView: gift null !!");
            return;
        }

        textBuilder = new CharacterHelper();
        String giftImg = info.getGiftImg();

        String giftName = info.getGiftName();
        int num = info.getNum();
        int price = info.getPrice();
        CommonUtils.loadImage(context, giftImg, giftImage);
        diamondText.setText(String.valueOf(price));
        // The drawable is attached to the left of the price text at the size given by the two
        // numbers.
        ViewExtensionsKt.setDrawableLeftSize(diamondText, R.mipmap.room_icon30, 12, 10);


        // The count is prefixed with an asterisk; for example, num 3 shows "*3".
        countText.setText(String.format("*%d", num));

        // One color is used for the name span in both directions; the surrounding words stay
        // plain.
        int fgColor = Color.parseColor("#FFE000");

        // A received gift reads as name then " 赠送你"; a sent gift reads as "你赠送 " then name, so the
        // colored name is at the start or the end.
        if (message.isReceivedMsg()) {
            String userName = info.getFromUserName();
            // Only the sender name is shortened: more than 7 characters keeps the first 5 plus
            // "...". For example, "abcdefgh" (8 characters) becomes "abcde..." and a 7-character
            // name stays whole. The recipient name in the other branch is shown in full.
            if (userName.length() > 7) {
                userName = String.format("%s...", userName.substring(0, 5));
            }
            textBuilder.appendColorSpan(userName, fgColor);
            textBuilder.append(" 赠送你");
        }else {
            String userName = info.getToUserName();
            textBuilder.append("你赠送 ");
            textBuilder.appendColorSpan(userName, fgColor);
        }
        infoText.setText(textBuilder.getBuilder());
        giftNameText.setText(giftName);

    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

    @Override
    public void initViews() {

        giftImage = findView(com.bobmiyu.kjnet.R.id.iv_img);
        infoText = findView(R.id.tv_info);
        diamondText = findView(com.bobmiyu.kjnet.R.id.tv_diamond);
        countText = findView(com.bobmiyu.kjnet.R.id.tv_count);
        giftNameText = findView(R.id.tv_gift);
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_gift;
    }

    @Override
    public void onContentClick() {

    }
}
