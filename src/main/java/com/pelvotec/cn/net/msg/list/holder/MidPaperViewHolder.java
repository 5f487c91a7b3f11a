/*
 * Renders a note message as a centered card nearly as wide as the screen. bindContent sets the
 * timestamp and chooses text, image or video display from the notes type. Image clicks go to an
 * image viewer and video clicks to a fullscreen player. MsgViewHolderRegistry sends type-12
 * messages that are not replies here; replies go to PaperViewHolder, which has the same type
 * switch but uses bubble colors.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.ActivityStack;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.FullscreenJzvdPlayer;
import com.ixrivex.common_data.utils.TimeUtil;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.VideoSnapshot;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class MidPaperViewHolder extends BaseMsgViewHolder {

    protected ConstraintLayout rootLayout;
    private ImageView playIcon;
    private ImageView coverImage;

    private TextView timeText;
    private TextView mixText;
    private TextView contentText;

    public MidPaperViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    private void playVideo(final String url, final View view) {
        // Releasing all Jzvd players before starting fullscreen means an inline player is not left
        // running alongside the new one.
        Jzvd.releaseAllVideos();
        FullscreenJzvdPlayer.startFullscreenWithView(context, JzvdStd.class, url, "", null);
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
    public void bindContent() {
        ChatMessage itemMessage = message;

        // Padding is cleared so the card fills contentLayout to its edges.
        contentLayout.setPadding(0, 0, 0, 0);

        // The width is the screen width minus 40dp; for example, a 1080px screen at density 3
        // gives 1080 - 120 = 960px.
        ViewExtensionsKt.setWidth(contentLayout, CommonUtils.getScreenWidth(context) - CommonUtils.dpToPxInt(40));

        String content = itemMessage.getContent();
        timeText.setText(TimeUtil.formatDayTime(itemMessage.getNotesTime(), false));

        int type = itemMessage.getNotesType();

        // When a media note has no text, a placeholder is written into the message itself, so
        // later getContent calls see it as well. Type 1 gets the picture wording and any other
        // nonzero type gets the video wording.
        if (TextUtils.isEmpty(content) && type != 0) {
            itemMessage.setContent(type == 1 ? "Ta发布了一个图片小纸条~" : "Ta发布了一个视频小纸条~");
            content = itemMessage.getContent();
        }

        // Nonzero types show mixText and the cover, type 0 shows only contentText, and type 2 also
        // shows the play icon. A type outside 0 to 2 shows the cover and mixText, but the switch
        // fills neither.
        ViewExtensionsKt.ifShow(mixText, type != 0);
        ViewExtensionsKt.ifShow(coverImage, type != 0);
        ViewExtensionsKt.ifShow(contentText, type == 0);
        ViewExtensionsKt.ifShow(playIcon, type == 2);
        String fileUrl;
        // 0: 纯文本，1: 图片，2: 视频
        switch (type) {
            case 0:
                mixText.setVisibility(View.GONE);
                contentText.setText(content);
                break;
            case 2:
                mixText.setText(content);
                fileUrl = itemMessage.getFileUrl();
                // The cover is a 200x200 snapshot URL built from the video URL, not the video
                // itself.
                CommonUtils.loadImage(context, VideoSnapshot.buildSnapshotUrl(fileUrl, 200, 200), coverImage);
                // fileUrl is assigned exactly once on each path, which keeps it effectively final
                // so the lambda can capture it.
                coverImage.setOnClickListener(v -> playVideo(fileUrl, v));
                break;
            case 1:
                mixText.setText(content);
                fileUrl = itemMessage.getFileUrl();
                CommonUtils.loadImage(context, fileUrl, coverImage);
                coverImage.setOnClickListener(v -> {
                    // The viewer opens on the current activity of ActivityStack rather than on this
                    // holder's context.
                    BigImgUtils.getInstance().showSingleImg(fileUrl, ActivityStack.getCurrentActivity());
                });
                break;
        }


    }

    @Override
    public void initViews() {
        rootLayout = findView(R.id.cl_root);
        playIcon = findView(R.id.iv_play);
        coverImage = findView(R.id.iv_cover);
        timeText = findView(com.bobmiyu.kjnet.R.id.tv_time);
        mixText = findView(R.id.mix_text_view);
        contentText = findView(R.id.tv_content);
    }

    @Override
    protected boolean isCenterAligned() { // 居中样式
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_mid_paper;
    }
}
