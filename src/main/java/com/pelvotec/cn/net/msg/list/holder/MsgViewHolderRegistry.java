/*
 * Maps chat messages to view-holder classes. getHolderClass decides from the revoke flag, the
 * numeric msgType and, for type 12, the reply flag, and falls back to UnknownMessageViewHolder.
 * getHolderClasses lists the holder classes the list may need: classes added through register and
 * setCustomHolderClass, plus a fixed built-in set. The state is static and shared, so
 * registrations are seen only by getHolderClasses calls made after them.
 */
package com.pelvotec.cn.net.msg.list.holder;

import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.im.chat.attach.MessageBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgViewHolderRegistry {
    /**
     * Keys are attachment classes. register overwrites the holder for a key that is already
     * present, and getHolderClasses reads only the values.
     */
    private static HashMap<
            Class<? extends MessageBase>, Class<? extends BaseMsgViewHolder>> registeredHolders =
            new HashMap<Class<? extends MessageBase>, Class<? extends BaseMsgViewHolder>>();


    /**
     * The order is registered holders first (HashMap order, not defined), then the custom holder
     * if one is set, then the built-ins. A class registered or set as custom that is also a
     * built-in appears twice, because duplicates are not removed. Every class getHolderClass can
     * return is in the built-in part.
     */
    public static List<Class<? extends BaseMsgViewHolder>> getHolderClasses() {
        List<Class<? extends BaseMsgViewHolder>> holderList = new ArrayList<Class<? extends BaseMsgViewHolder>>();
        holderList.addAll(registeredHolders.values());
        if (customHolderClass != null) {
            holderList.add(customHolderClass);
        }
        holderList.add(UnknownMessageViewHolder.class);
        holderList.add(UserHeaderViewHolder.class);
        holderList.add(TextMessageViewHolder.class);
        holderList.add(AudioMessageViewHolder.class);
        holderList.add(PaperViewHolder.class);
        holderList.add(MidPaperViewHolder.class); // 中间样式的小纸条
        holderList.add(VideoMessageViewHolder.class);
        holderList.add(PictureViewHolder.class);
        holderList.add(QiXiViewHolder.class);
        holderList.add(GiftViewHolder.class);
        holderList.add(RedPacketViewHolder.class);

        holderList.add(RevokeViewHolder.class);

        holderList.add(NotificationViewHolder.class);
        holderList.add(SafeMsgViewHolder.class);
        holderList.add(RiskMsgViewHolder.class);
        return holderList;
    }

    /**
     * Only one level is checked: the direct superclass if it is a MessageBase, otherwise the first
     * directly implemented interface that is one, otherwise null.
     */
    private static Class<? extends MessageBase> findSuperType(Class<? extends MessageBase> attachment) {
        // first – check the superclass:
        Class<?> superClass = attachment.getSuperclass();
        if (superClass != null && MessageBase.class.isAssignableFrom(superClass)) {
            return (Class<? extends MessageBase>) superClass;
        }
        // next – check the interface
        Class<?>[] interfaces = attachment.getInterfaces();
        for (int i = 0, length = interfaces.length; i < length; i++) {
            Class<?> klass = interfaces[i];
            if (MessageBase.class.isAssignableFrom(klass)) {
                return (Class<? extends MessageBase>) klass;
            }
        }
        return null;
    }


    /**
     * This is null until setCustomHolderClass is called, and it is added to the list only when
     * non-null.
     */
    private static Class<? extends BaseMsgViewHolder> customHolderClass;


    /**
     * The checks run in order and the first match wins, so a revoked type-13 message returns
     * RevokeViewHolder rather than GiftViewHolder. Types 0 and 11 both give TextMessageViewHolder,
     * types 8, 101 and 102 share NotificationViewHolder, and any type not listed gives
     * UnknownMessageViewHolder.
     */
    public static Class<? extends BaseMsgViewHolder> getHolderClass(ChatMessage message) {
        /* 撤回消息 */
        if(message.isRevoke()){
            return RevokeViewHolder.class;
        }
        if (message.getMsgType() == 10086) {
            return UserHeaderViewHolder.class;
        }
        /* 文本消息 */
        if (message.getMsgType() == 0) {
            return TextMessageViewHolder.class;
        }
        if (message.getMsgType() == 3) {
            return AudioMessageViewHolder.class;
        }
        if (message.getMsgType() == 2) {
            return VideoMessageViewHolder.class;
        }
        if (message.getMsgType() == 1) {
            return PictureViewHolder.class;
        }
        /* 大号纸条 */
        if (message.getMsgType() == 12 && message.isReply()) {
            return PaperViewHolder.class;
        }
        /* 大号纸条 */
        if (message.getMsgType() == 12 && !message.isReply()) {
            return MidPaperViewHolder.class;
        }
        if (message.getMsgType() == 7) {
            return QiXiViewHolder.class;
        }
        /* 礼物消息 */
        if (message.getMsgType() == 13) {
            return GiftViewHolder.class;
        }

        if (message.getMsgType() == 101
                || message.getMsgType() == 102
                || message.getMsgType() == 8) {
            return NotificationViewHolder.class;
        }


        if (message.getMsgType() == 103) {
            return SafeMsgViewHolder.class;
        }
        if (message.getMsgType() == 104) {
            return RiskMsgViewHolder.class;
        }

        /* 红包消息 */
        if (message.getMsgType() == 9) {
            return RedPacketViewHolder.class;
        }
        if (message.getMsgType() == 11) {
            return TextMessageViewHolder.class;
        }
        return UnknownMessageViewHolder.class;
    }

    public static void register(Class<? extends MessageBase> attach, Class<? extends BaseMsgViewHolder> vh) {
        registeredHolders.put(attach, vh);
    }

    public static void setCustomHolderClass(Class<? extends BaseMsgViewHolder> holder) {
        customHolderClass = holder;
    }
}
