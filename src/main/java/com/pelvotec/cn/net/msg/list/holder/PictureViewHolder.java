/*
 * Renders an image message as a rounded picture with no bubble. It builds on
 * ThumbMessageViewHolder, calling that class's initViews and bindContent first. The message
 * content serves directly as the image URL. A tap opens the large-image viewer on that URL, and a
 * long press is passed to the controller's event listener unless the footer is shown.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

import java.util.Arrays;

public class PictureViewHolder extends ThumbMessageViewHolder {


    private ImageView pictureImage;

    private ImageView bgImage;
    private ViewGroup costLayout;
    private TextView costText;


    public PictureViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    /**
     * The long press is consumed (returns true) only when the footer is hidden and a listener
     * exists; otherwise false lets default long-click handling continue.
     */
    private boolean onThumbLongPress(FrameLayout view, View vv) {
        if (!isFooterShown() && getController().getEventListener() != null) {
            getController().getEventListener().onLongClick(view, vv, message);
            return true;
        }
        return false;
    }


    @Override
    protected String resolveUrl(String content) {
        // The content is already the image URL, so it is returned unchanged.
        return content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

    @Override
    protected int getReceiveBubbleRes() {
        return 0;
    }

    private void openImage(String url, View vi) {

        // Nothing opens for a null or empty URL. The cast requires the holder's context to be an
        // Activity.
        if (TextUtils.isEmpty(url)) return;
        BigImgUtils.getInstance().showBigImg(0, Arrays.asList(url), (Activity) context);
    }


    @Override
    public void bindContent() {
        super.bindContent();


        ImageLoadKt.round(pictureImage, message.getContent());
        // The cost layout and background image are hidden with INVISIBLE, so they still take up
        // layout space.
        costLayout.setVisibility(View.INVISIBLE);

        bgImage.setVisibility(View.INVISIBLE);


        final FrameLayout view = contentLayout;
        longClickListener = v -> onThumbLongPress(view, v);
        if (pictureImage != null) {
            pictureImage.setOnLongClickListener(longClickListener);

        }

    }

    @Override
    public void onContentClick() {
    }

    @Override
    public void initViews() {
        super.initViews();
        pictureImage = findView(R.id.message_item_thumb_thumbnail);

        bgImage = findView(com.bobmiyu.kjnet.R.id.iv_bg);
        costLayout = findView(R.id.cl_cost);
        costText = findView(R.id.tv_cost);


        // This reads message, so the message must already be set when initViews runs; the tap URL
        // is fixed at this point, not on each bind.
        String url = message.getContent();

        pictureImage.setOnClickListener(vv -> openImage(url, vv));

    }
}
