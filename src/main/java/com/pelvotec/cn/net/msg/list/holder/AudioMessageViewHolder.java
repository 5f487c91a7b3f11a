/*
 * Shows a voice message as a bubble whose width grows with clip length, and plays the clip through
 * VoicePlayer on tap. bindContent lays out and sizes the bubble, fills the duration label, sets
 * the idle animation, then installs a fresh AudioClickListener and a long-press handler. The
 * static playingDrawable is shared by every instance and marks the row being played. Tapping
 * another row stops that row's animation, and tapping the same row again stops playback.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.ixrivex.common_data.ext.DensityUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;
import com.pelvotec.cn.net.msg.view.FrameLayoutWithBg;

/**
 * 语音消息显示ViewHolder
 */

public class AudioMessageViewHolder extends BaseMsgViewHolder {

    private static final String LOG_TAG = "MsgViewHolderAudio";
    public static final int DEFAULT_DELAY_MS = 500;
    public static String playingUrl = "";
    /**
     * Animation of the row now playing, or null. It is shared by all holders, and the completion
     * and error callbacks reset it to null.
     */
    public static AnimationDrawable playingDrawable; //正在播放的音频
    private FrameLayoutWithBg container;
    private ImageView animationView;
    private TextView durationView;
    private View unreadIndicator;

    private AudioClickListener clickListener;
    private VoicePlayer audioHelper;

    public AudioMessageViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    public void initViews() {
        durationView = findView(R.id.message_item_audio_duration);
        container = findView(R.id.message_item_audio_container);
        unreadIndicator = findView(R.id.message_item_audio_unread_indicator);
        animationView = findView(R.id.message_item_audio_playing_animation);
        // Clears the layout's background; updateBackground sets the real one on each bind.
        animationView.setBackgroundResource(0);
        audioHelper = VoicePlayer.getInstance();
    }

    @Override
    public void bindContent() {
        // updateDuration runs before updateBackground, so its comparison with playingDrawable sees
        // the background left from this view's previous bind.
        updateLayout();
        updateDuration();
        updateBackground();
        String path = message.getContent();
        clickListener = new AudioClickListener();
        clickListener.setAnimView(animationView);
        clickListener.setAudioUrl(path);
        container.setOnClickListener(clickListener);
        // Locals keep this bind's layout and message for the lambda even if the holder's fields
        // change later.
        FrameLayout layout = contentLayout;
        ChatMessage chatMessage = message;
        longClickListener = v -> handleLongClick(layout, chatMessage, v);
        container.setOnLongClickListener(longClickListener);
    }

    private boolean handleLongClick(FrameLayout layout, ChatMessage chatMessage, View v) {
        // Leaves the press unconsumed while the footer is shown or no event listener exists;
        // otherwise it forwards the press and consumes it.
        if (isFooterShown() || getController().getEventListener() == null) {
            return false;
        }
        getController().getEventListener().onLongClick(layout, v, chatMessage);
        return true;
    }

    class AudioClickListener implements View.OnClickListener {

        private final Handler handler = new Handler(Looper.myLooper());
        private ImageView animView;
        private String audioUrl;

        /**
         * Posted 1000 ms ahead when playback is requested and removed in startPlayback, so the
         * debug toast shows only if playback has not started within one second.
         */
        private final Runnable errorRunnable = () -> ToastKt.debugToast("音频错误");

        /**
         * Releases the player and rewinds this row's animation. Returning true marks the error as
         * handled, so MediaPlayer does not also call the completion listener.
         */
        private boolean onPlayError(AnimationDrawable animation, MediaPlayer mp, int what, int extra) {
            //播放文件错误
            audioHelper.stopAndRelease();
            animation.stop();
            animation.selectDrawable(0);
            playingDrawable = null;
            return true;
        }

        private void startPlayback(AnimationDrawable animation, MediaPlayer mp) {
            handler.removeCallbacks(errorRunnable);
            mp.start();
            animation.start();
        }

        private void stopPlayback() {
            // Rewinds the playing row's animation but leaves playingDrawable set, so onClick can
            // still tell whether the same row was tapped.
            if (playingDrawable != null) {
                playingDrawable.stop();
                playingDrawable.selectDrawable(0);
            }
        }

        public void setAnimView(ImageView animView) {
            this.animView = animView;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        @Override
        public void onClick(View v) {
            stopPlayback();
            //重新设置动画
            if (animView.getBackground() instanceof BitmapDrawable) {
                startPlayingAnim();
            }
            // The background is an AnimationDrawable at this point: either the list from
            // updateBackground, or the one startPlayingAnim put in place of a bitmap.
            final AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
            try {
                // A different row, or nothing playing: load this row's audio and register its
                // animation; both listeners rewind it and clear playingDrawable when playback
                // ends. The same row tapped again takes the else branch and stops, so a second tap
                // acts as stop.
                if (animation != playingDrawable) {
                    audioHelper.initMedia(audioUrl);
                    playingDrawable = animation;
                    //播放文件错误
                    audioHelper.getPlayer().setOnErrorListener((mp, what, extra) -> onPlayError(animation, mp, what, extra));
                    //播放完成
                    audioHelper.getPlayer().setOnCompletionListener(mp -> {
                        LogUtils.debug(LOG_TAG, "onCompletion() called with: mediaPlayer = [" + mp + "]");
                        animation.stop();
                        animation.selectDrawable(0);
                        playingDrawable = null;
                    });
                    handler.postDelayed(errorRunnable, 1000);
                    audioHelper.play(mp -> startPlayback(animation, mp));
                } else {
                    audioHelper.stopAndRelease();
                    //停止原来播放
                    animation.stop();
                    animation.selectDrawable(0);
                    playingDrawable = null;
                }
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, "onClick: ", e);
            }

        }
    }

    /**
     * 设置container长度
     */
    private void setDurationWidth(long duration) {
        // The limit is maxDurationMillis in whole seconds, e.g. 60000 gives 60.
        int width = computeWidth(duration, (int) (ImHelper.getMsgDispatcher().maxDurationMillis / 1000));
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        container.setLayoutParams(params);
    }

    /**
     * 显示音频时长
     */
    private void showDuration(long duration) {
        // Zero or more is shown with a trailing double quote, e.g. 12 shows as 12 followed by a
        // double quote; a negative value clears the label.
        if (duration >= 0) {
            durationView.setText(duration + "\"");
        } else {
            durationView.setText("");
        }
    }

    /**
     * 更新音频时长
     */
    private void updateDuration() {
        long duration = message.getDuration();
        setDurationWidth(duration);
        try {
            // The label is refreshed unless this row is the one playing; errors from isPlaying
            // are caught and printed.
            if (!audioHelper.isPlaying() || animationView.getBackground() != playingDrawable) {
                showDuration(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新聊天气泡背景
     */
    private void updateBackground() {
        //根据方向更改语音装饰方向
        if (isReceived()) {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        } else {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
        }
    }

    public static int getMaxWidth(Context context) {
        // 60% of screen width, e.g. 648 px on a 1080 px screen; the minimum below is 18.75%, which
        // is 202 px there.
        return (int) (CommonUtils.getScreenWidth(context) * 0.6);
    }

    public static int getMinWidth(Context context) {
        return (int) (CommonUtils.getScreenWidth(context) * 0.1875);
    }

    private int computeWidth(long duration, int max) {
        int maxWidth = getMaxWidth(container.getContext());
        int minWidth = getMinWidth(container.getContext());

        int width;
        // For a 1080 px screen (min 202, max 648): 0 or less gives 202. A duration of 10 gives
        // atan(1) times 2/π = 0.5 of the 446 px range, so 202 + 223 = 425. A duration of 60 gives
        // about 601 as the curve flattens, and anything above max gives 648.
        if (duration <= 0) {
            width = minWidth;
        } else if (duration <= max && duration > 0) {
            width = (int) ((maxWidth - minWidth) * (2 / Math.PI) * Math.atan(duration / 10.0) + minWidth);
        } else {
            width = maxWidth;
        }
        // 限制在最小和最大宽度之间
        if (width < minWidth) {
            return minWidth;
        } else if (width <= maxWidth) {
            return width;
        }
        return maxWidth;
    }

    /**
     * 更新样式和布局
     */
    private void updateLayout() {
        // Received bubbles put the animation and the 20 dp padding on the left; sent bubbles
        // mirror this. Received ones use the message's bubble and sent ones the current user's
        // profile bubble, each falling back to the dispatcher's default when that string is empty.
        if (isReceived()) {
            applyGravity(animationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            applyGravity(durationView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            container.setPadding(DensityUtils.dpToPx(20), DensityUtils.dpToPx(8), DensityUtils.dpToPx(15), DensityUtils.dpToPx(8));
            durationView.setTextColor(context.getColor(R.color.message_right_text_color));
            if (TextUtils.isEmpty(message.getAndroidBubble())) {
                container.setBackgroundResource(ImHelper.getMsgDispatcher().leftBubbleRes);
            } else {
                container.setBg(message.getAndroidBubble());
            }
        } else {
            applyGravity(animationView, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            applyGravity(durationView, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            container.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(8), DensityUtils.dpToPx(20), DensityUtils.dpToPx(8));
            durationView.setTextColor(context.getColor(R.color.message_right_text_color));
            if (TextUtils.isEmpty(DbHelper.getMyProfile().getAndroidBubble())) {
                container.setBackgroundResource(ImHelper.getMsgDispatcher().rightBubbleRes);
            } else {
                container.setBg(DbHelper.getMyProfile().getAndroidBubble());
            }
        }
    }

    /**
     * 开始播放动画
     */
    private void startAnimation(ImageView imageView) {
        if (imageView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
            animation.start();
        }
    }

    /**
     * 停止播放动画
     */
    private void stopAnimation(ImageView imageView) {
        if (imageView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
            animation.stop();
        }
    }

    /**
     * 播放中动画
     */
    private void startPlayingAnim() {
        //播放中动画
        if (isReceived()) {
            // Replaces the static image with the direction's animation list so onClick can run it.
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_left_3);
        } else {
            animationView.setBackgroundResource(R.drawable.nim_audio_animation_list_right_3);
        }
    }

    private boolean isPlayingUrl(String url) {
        // True only for a non-empty url equal to durationView's tag as a string; a tag must
        // already be set on that view.
        String tagUrl = durationView.getTag().toString();
        return !TextUtils.isEmpty(url) && url.equals(tagUrl);
    }

    @Override
    protected int getReceiveBubbleRes() {
        // 0 means no resource; this holder sets its bubble on the container in updateLayout.
        return 0;
    }

    @Override
    protected int getSendBubbleRes() {
        return 0;
    }

    /**
     * Empty because the container's AudioClickListener handles taps.
     */
    @Override
    public void onContentClick() {

    }

}
