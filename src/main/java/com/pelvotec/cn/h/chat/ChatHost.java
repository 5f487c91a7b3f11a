package com.pelvotec.cn.h.chat;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.pelvotec.cn.net.msg.list.MessageListPanelEx;

/**
 * What the parts of one chat screen share: the screen, the chat partner, the input listener and
 * the message list panel (set by the panel when it is built).
 */
public class ChatHost {
    public final Activity activity;
    public final Context context;
    public final FragmentManager fragmentManager;
    /** The partner's user id; a one-to-one chat's session is named by it too. */
    public final String targetId;
    public final String sessionId;
    /** The partner's avatar. */
    public final String avatar;
    public final ChatInputListener inputListener;
    /** True for a one-to-one chat. */
    public final boolean p2p;
    public MessageListPanelEx messageList;

    public ChatHost(Activity activity, FragmentManager fragmentManager, String targetId, String avatar,
                    ChatInputListener inputListener, boolean p2p) {
        this.activity = activity;
        this.context = activity;
        this.fragmentManager = fragmentManager;
        this.targetId = targetId;
        this.sessionId = targetId;
        this.avatar = avatar;
        this.inputListener = inputListener;
        this.p2p = p2p;
    }
}
