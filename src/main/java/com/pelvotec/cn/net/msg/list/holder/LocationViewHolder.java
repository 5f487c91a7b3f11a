/*
 * Holder for location message items. initViews looks up the thumbnail image and address text in
 * the item layout, while bindContent and onContentClick change nothing. getThumbWidth offers a
 * thumbnail width of half the screen.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.widget.TextView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.common.util.DisplayUtil;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;
import com.pelvotec.cn.net.msg.view.imageview.MsgThumbImageView;

/**
 * 地点消息ITEM
 */
public class LocationViewHolder extends BaseMsgViewHolder {

    public MsgThumbImageView thumbImage;
    public TextView addressText;

    public LocationViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    public void initViews() {
        thumbImage = (MsgThumbImageView) rootView.findViewById(R.id.message_item_location_image);
        addressText = (TextView) rootView.findViewById(R.id.message_item_location_address);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void onContentClick() {
    }

    public static int getThumbWidth() {
        // The cast truncates; for example, a screenWidth of 1081 gives 540.
        return (int) (DisplayUtil.screenWidth * 0.5);
    }
}
