package com.pelvotec.cn.im.chat.attach;

/**
 * A custom chat message attachment; MsgViewHolderRegistry maps attachment classes to the view
 * holders that show them.
 */
public interface MessageBase {
}
