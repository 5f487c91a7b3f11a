/*
 * Holds chat defaults for bubble drawables, the voice recording format and limits, page size and
 * maximum text length. All fields are public and mutable.
 */
package com.pelvotec.cn.ui.widget;

import com.pelvotec.cn.R;
import com.pelvotec.cn.audio.encoder.AudioFormat;

public class ChatSettings {
    public int leftBubbleRes = R.drawable.ic_system_text_bg2;
    public int rightBubbleRes = R.drawable.ic_system_text_bg2;
    public int rightBubbleBoxRes = R.mipmap.ic_right_chat_box_white;
    public int recordMinSeconds = 20;
    public AudioFormat audioFormat = AudioFormat.AAC;  // 语音格式
    public int cancelSeconds = 120;
    public int warnSeconds = 150;
    /**
     * 180000 ms is 180 seconds; the other duration fields here count whole seconds.
     */
    public long maxDurationMillis = 180000; // 单位是毫秒
    public int pageLimit = 20; // 每页消息条数
    public int maxTextLength = 500; // 文本消息最大长度
}
