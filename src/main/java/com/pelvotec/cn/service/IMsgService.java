/*
 * Declares a routable provider for chat messages: start up, tear down, add, send with a completion
 * callback, and clear.
 */
package com.pelvotec.cn.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pelvotec.cn.model.message.ChatMessage;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IMsgService extends  IProvider{
    void initialize();
    void destroy();
    void addMessage(ChatMessage message);
    void sendMessage(ChatMessage message, Function0<Unit> callback);
    void clearMessages();
}
