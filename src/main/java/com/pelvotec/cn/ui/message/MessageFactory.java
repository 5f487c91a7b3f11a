/*
 * Builds a ChatMessage for each chat message kind and returns it to the caller. Each builder fills
 * the sender from DbHelper.getUserId2(), the receiver from toUid, a kind-specific payload and a
 * numeric msgType, then calls setMessageId with the sender and receiver. The revoke builder is the
 * exception: it takes the sender as a parameter. The type codes set here are 0 text, 1 image, 2
 * video, 3 voice, 7 H5, 9 transfer and 100 revoke.
 */
package com.pelvotec.cn.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.ChatMessage;

import java.security.NoSuchAlgorithmException;

public class MessageFactory {
    /**
     * 创建文本消息
     *
     * @param toUid   发给谁
     * @param content 内容
     * @return 聊天消息
     */
    public static ChatMessage createTextMessage(String toUid, String content) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        chatMessage.setContent(content);
        chatMessage.setMsgType(0);
        setMessageId(DbHelper.getUserId2(), toUid, chatMessage);
        return chatMessage;
    }

    /**
     * 创建视频消息
     *
     * @param toUid    发给谁
     * @param videoUrl 视频地址
     * @return 聊天消息
     */
    public static ChatMessage createVideoMessage(String toUid, String videoUrl) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        JSONObject jsonObject = new JSONObject();
        // The thumbnail is the video URL with a fixed query suffix appended. Both URLs go into one
        // JSON string stored as the content, shaped like {"thumb":"<url>?...","video":"<url>"}.
        jsonObject.put("thumb", String.format("%s%s", videoUrl, "?spm=qipa250&x-oss-process=video/snapshot,t_1000,f_jpg,w_300,h_300,m_fast,ar_auto"));
        jsonObject.put("video", videoUrl);
        String content = jsonObject.toJSONString();
        chatMessage.setContent(content);
        chatMessage.setMsgType(2);
        setMessageId(DbHelper.getUserId2(), toUid, chatMessage);
        return chatMessage;
    }

    /**
     * 创建钻石消息
     *
     * @param toUid       发给谁
     * @param diamond     钻石数量
     * @param text        描述
     * @param randomToken 随机码
     * @return 聊天消息
     */
    public static ChatMessage createTransferMessage(String toUid, int diamond, String text, String randomToken) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("diamond", diamond);
        jsonObject.put("content", text);
        jsonObject.put("password", randomToken);
        String content = jsonObject.toJSONString();
        // The diamond count, description and random token are stored as JSON through setTransfer
        // rather than setContent, so no content is set for this type.
        chatMessage.setTransfer(content);
        chatMessage.setMsgType(9);
        setMessageId(DbHelper.getUserId2(), toUid, chatMessage);
        return chatMessage;
    }

    /**
     * 创建 H5 消息
     *
     * @param toUid      发给谁
     * @param quickImage H5 内容
     * @return 聊天消息
     */
    public static ChatMessage createH5Message(String toUid, String quickImage) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        // The H5 payload string goes into the h5map field instead of content.
        chatMessage.setH5map(quickImage);
        chatMessage.setMsgType(7);
        setMessageId(DbHelper.getUserId2(), toUid, chatMessage);
        return chatMessage;
    }

    /**
     * 创建撤回消息
     *
     * @param userId 自己的id
     * @param toUid  对方的id
     * @return 聊天消息
     */
    public static ChatMessage createRevokeMessage(String userId, String toUid) {
        ChatMessage chatMessage = new ChatMessage();
        // Unlike the other builders, the sender comes from the userId argument rather than
        // DbHelper. The message carries isRevoke = 1 and no payload.
        chatMessage.setUserId(userId);
        chatMessage.setToUid(toUid);
        chatMessage.setIsRevoke(1);
        setMessageId(userId, toUid, chatMessage);
        chatMessage.setMsgType(100);
        return chatMessage;
    }

    /**
     * 创建图片消息
     *
     * @param toUid 发给谁
     * @param path  图片地址
     * @return 聊天消息
     */
    public static ChatMessage createImageMessage(String toUid, String path) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        chatMessage.setContent(path);
        chatMessage.setMsgType(1);
        setMessageId(DbHelper.getUserId2(),toUid, chatMessage);
        return chatMessage;
    }
    /**
     * 创建语音消息
     *
     * @param toUid    发给谁
     * @param filePath 文件地址
     * @param length   时长
     * @return 聊天消息
     */

    public static ChatMessage createVoiceMessage(String toUid, String filePath, int length) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(DbHelper.getUserId2());
        chatMessage.setToUid(toUid);
        chatMessage.setDuration(length);
        chatMessage.setContent(filePath);
        chatMessage.setMsgType(3);
        setMessageId(DbHelper.getUserId2(), toUid, chatMessage);
        return chatMessage;
    }


    /**
     * 设置消息id
     *
     * @param userId      自己的
     * @param targetId    对方的
     * @param chatMessage 聊天消息实体
     */
    public static void setMessageId(String userId, String targetId, ChatMessage chatMessage) {
        String msgMd5 = null;
        try {
            // Hashes the sender id, receiver id and current time in milliseconds, concatenated
            // with no separator, into an MD5 hex string. For example, ids "12" and "34" at 1000 ms
            // hash the string "12341000". If the algorithm is unavailable, the stack trace is
            // printed and the null result is logged.
            msgMd5 = CommonUtils.md5Hex(userId + targetId + System.currentTimeMillis());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (msgMd5 == null) {
            LogUtils.info("createRevokeMessage", "setMessageId: msgMd5 null");
        }
    }
}
