package com.pelvotec.cn.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pelvotec.cn.model.message.ChatMessage;

import f.c3.v.a_2;
import f.k2;

/**
 * ARouter provider for chat messages; callers obtain it through the router.
 */
public interface IMsgService extends  IProvider{
    void initialize();
    void destroy();
    void addMessage(ChatMessage message);
    void sendMessage(ChatMessage message, a_2<k2> callback);
    void clearMessages();
}
