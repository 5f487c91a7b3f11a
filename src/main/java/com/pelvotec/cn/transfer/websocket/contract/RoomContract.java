package com.pelvotec.cn.transfer.websocket.contract;

import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.transfer.callback.EventCallback;

/**
 * 语聊房/派对
 */
public interface RoomContract extends ModuleContract<EventCallback<ChatMessage>> {

}
