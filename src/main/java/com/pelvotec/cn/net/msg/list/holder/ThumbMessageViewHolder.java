/*
 * Abstract base for thumbnail messages. initViews binds the thumbnail image plus a progress bar,
 * cover and text from ids that each subclass layout must contain, and subclasses supply
 * resolveUrl.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotec.cn.R;
import com.pelvotec.cn.common.util.DisplayUtil;
import com.pelvotec.cn.net.msg.list.adapter.MessageItemContext;

public abstract class ThumbMessageViewHolder extends BaseMsgViewHolder {

    protected ImageView thumbnail;
    protected View progressCover;
    protected TextView progressText;

    public ThumbMessageViewHolder(MessageItemContext messageItemContext) {
        super(messageItemContext);
    }

    @Override
    public void initViews() {
        thumbnail = findView(R.id.message_item_thumb_thumbnail);
        // progressBar is a field inherited from the base class.
        progressBar = findView(R.id.message_item_thumb_progress_bar);
        progressCover = findView(R.id.message_item_thumb_progress_cover);
        progressText = findView(R.id.message_item_thumb_progress_text);
    }

    private void setThumbUrl(String url) {

    }

    private void updateProgress() {

    }

    private void updateStatus(String status, boolean isResend, String url) {

    }

    private int getBubbleBackground() {
        return R.drawable.nim_message_item_round_bg;
    }

    public static int getThumbMaxWidth() {
        // Thumbnail limits are fractions of DisplayUtil.screenWidth: 51.5625% wide and 23.75%
        // high, e.g. 556 and 256 px on a 1080 px screen.
        return (int) (DisplayUtil.screenWidth * 0.515625);
    }

    public static int getThumbMaxHeight() {
        return (int) (DisplayUtil.screenWidth * 0.2375);
    }

    /**
     * **************************** abstract method ****************************
     */

    protected abstract String resolveUrl(String attach);

    @Override
    public void bindContent() {

    }
}
