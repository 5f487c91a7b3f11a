/*
 * Renders a reply note inside a chat bubble. bindContent shows text, an image or a video snapshot
 * according to the notes type. It then applies direction-based text colors and bubble background
 * through updateColors. Image taps open a single-image viewer on the current activity, and video
 * taps open a fullscreen Jzvd player. MsgViewHolderRegistry routes type-12 reply messages here.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.ActivityStack;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.FullscreenJzvdPlayer;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.VideoSnapshot;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class PaperViewHolder extends BaseMsgViewHolder {

    protected ConstraintLayout rootLayout;
    private ImageView playIcon;
    private ImageView coverImage;

    private TextView mixText;
    private TextView contentText;

    public PaperViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    private void playVideo(final String url, final View view) {
        Jzvd.releaseAllVideos();
        FullscreenJzvdPlayer.startFullscreenWithView(context, JzvdStd.class, url, "", null);
    }

    /**
     * Received notes get color_333 text on the dispatcher's left bubble, and sent notes get white
     * text on the right bubble. The background goes on rootLayout, not on contentLayout.
     */
    private void updateColors() {
        if (isReceived()) {
            contentText.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            mixText.setTextColor(ContextCompat.getColor(context, R.color.color_333));
            rootLayout.setBackgroundResource(ImHelper.getMsgDispatcher().leftBubbleRes);

        } else {
            contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
            mixText.setTextColor(ContextCompat.getColor(context, R.color.white));
            rootLayout.setBackgroundResource(ImHelper.getMsgDispatcher().rightBubbleRes);
        }
    }

    @Override
    public void bindContent() {
        ChatMessage itemMessage = message;

        // contentLayout padding is zeroed; the bubble itself comes from rootLayout in
        // updateColors.
        contentLayout.setPadding(0, 0, 0, 0);

        String content = itemMessage.getContent();

        // Nonzero types show mixText and the cover, type 0 shows only contentText, and type 2 adds
        // the play icon. Unlike MidPaperViewHolder, no placeholder text is written, so a media
        // note with empty content shows an empty mixText.
        ViewExtensionsKt.ifShow(mixText, itemMessage.getNotesType() != 0);
        ViewExtensionsKt.ifShow(coverImage, itemMessage.getNotesType() != 0);
        ViewExtensionsKt.ifShow(contentText, itemMessage.getNotesType() == 0);
        ViewExtensionsKt.ifShow(playIcon, itemMessage.getNotesType() == 2);
        // fileUrl is assigned exactly once on each switch path, which keeps it effectively final
        // for the click lambdas.
        String fileUrl;
        // 0: 纯文本，1: 图片，2: 视频
        switch (itemMessage.getNotesType()) {
            case 0:
                mixText.setVisibility(View.GONE);
                contentText.setText(content);
                break;
            case 2:
                mixText.setText(content);
                fileUrl = itemMessage.getFileUrl();
                // The cover is a 200x200 snapshot URL built from the video file URL.
                CommonUtils.loadImage(context, VideoSnapshot.buildSnapshotUrl(fileUrl, 200, 200), coverImage);
                coverImage.setOnClickListener(v -> playVideo(fileUrl, v));
                break;
            case 1:
                mixText.setText(content);
                fileUrl = itemMessage.getFileUrl();
                CommonUtils.loadImage(context, fileUrl, coverImage);
                coverImage.setOnClickListener(v -> {
                    BigImgUtils.getInstance().showSingleImg(fileUrl, ActivityStack.getCurrentActivity());
                });
                break;
        }
        // Colors are applied after the switch on every path, including types outside 0 to 2.
        updateColors();
    }

    @Override
    public void initViews() {
        rootLayout = findView(R.id.cl_root);
        playIcon = findView(R.id.iv_play);
        coverImage = findView(R.id.iv_cover);
        mixText = findView(R.id.mix_text_view);
        contentText = findView(R.id.tv_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_paper;
    }
}
