/*
 * Circular avatar view for a chat message. Received messages show the conversation target's avatar
 * when known, otherwise the one carried by the message. Sent messages show the current user's
 * avatar with a sex-based default image.
 */
package com.pelvotec.cn.net.msg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.list.MsgListController;

public class HeadImageView extends CircleImageView {
    /**
     * Read once from the avatar_max_size dimension when the class is first initialized, truncated
     * to int.
     */
    public static final int avatarMaxSize = (int) AppBase.b().getResources().getDimension(R.dimen.avatar_max_size);

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindMessage(ChatMessage message, MsgListController msgListController) {
        if (message.isReceivedMsg()) {   //手机接收的消息
            // Each link in the chain is null-checked, so a missing controller, target info or
            // avatar falls back to message.getAvator().
            boolean hasTargetAvatar = msgListController != null && msgListController.getTargetInfo() != null && msgListController.getTargetInfo().avatar != null;

            loadImage(hasTargetAvatar ? msgListController.getTargetInfo().avatar : message.getAvator(), R.mipmap.ic_launcher, avatarMaxSize);
        } else {  // 自己发的消息
            // Sex 1 picks the man image; any other value, including 0, picks the woman one.
            int defAvatar = DbHelper.getMyInfo().getSex() == 1 ? R.mipmap.ic_default_man_holder_pic1 : R.mipmap.ic_default_woman_holder_pic1;
            loadImage(DbHelper.getMyInfo().getAvator(), defAvatar, avatarMaxSize);
        }
    }

    private void loadImage(String avatar, int defAvatar, int imageSize) {
        CommonUtils.loadImage(getContext().getApplicationContext(), avatar, this, defAvatar);
    }


}
