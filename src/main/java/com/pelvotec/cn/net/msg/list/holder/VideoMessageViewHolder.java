/*
 * Shows a video message as a rounded cover image, built from a JSON content string with thumb and
 * video fields. Tapping opens the video in a fullscreen player unless playback is blocked, and a
 * long press goes to the controller's event listener.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.FullscreenJzvdPlayer;
import com.pelvotec.cn.R;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public class VideoMessageViewHolder extends BaseMsgViewHolder {

    private ImageView coverView;
    private String thumbUrl;
    private String videoUrl;

    public VideoMessageViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_video;
    }

    @Override
    public void initViews() {
        coverView = findView(R.id.iv_cover);
    }

    @Override
    public void bindContent() {
        // The content must be a JSON object; a missing thumb or video key yields null for that
        // field.
        JSONObject object = JSON.parseObject(message.getContent());
        thumbUrl = object.getString("thumb");
        videoUrl = object.getString("video");
        ImageLoadKt.round(coverView, thumbUrl);
        coverView.setOnClickListener(v -> playVideo(object, v));
        longClickListener = v -> handleLongPress(v);
        coverView.setOnLongClickListener(longClickListener);
    }

    private void playVideo(JSONObject object, View v) {
        // While getKeepPlaying() is true, only a debug toast is shown and no player starts.
        if (LifeCycleHelper.getInstance2().getKeepPlaying()) {
            ToastKt.debugToast("房间内无法播放");
        } else {
            // Releases any other Jzvd players first so only the fullscreen one runs.
            Jzvd.releaseAllVideos();
            FullscreenJzvdPlayer.startFullscreenWithView(context, JzvdStd.class, object.getString("video"), "", null);
        }
    }

    private boolean handleLongPress(View v) {
        // Same rule as the other holders: unconsumed while the footer is shown or no listener
        // exists.
        if (isFooterShown() || getController().getEventListener() == null) {
            return false;
        }
        getController().getEventListener().onLongClick(contentLayout, v, message);
        return true;
    }

}
