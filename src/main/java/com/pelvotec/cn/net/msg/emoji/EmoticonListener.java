package com.pelvotec.cn.net.msg.emoji;

/**
 * Hears the emoji panel: an emoji key to insert ("/DEL" deletes one character) or a sticker.
 */
public interface EmoticonListener {
    void onEmojiInput(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
