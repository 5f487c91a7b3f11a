/*
 * Sends room chat and notice text to the server and turns the server's reply, or caller-supplied
 * text, into self-sent RoomChatMessage items for the room's chat list. Each item is filled from
 * the locally stored user profile and decorations, plus the new-user and author flags of the
 * current room user. Items reach the UI only through the listener of the attached
 * RoomOnlinePresenter, so setChatListenerWrapper must be called first; until then, and after
 * release, items are dropped. Before any request goes out, isSendBlocked checks the room and user
 * and shows a toast explaining a refusal.
 */
package com.pelvotec.cn.activity.room.main.v;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlinePresenter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.model.UserDecorInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.user.profile.UserInfo;

import io.reactivex.functions.Consumer;

public class RoomSendMsgHelper implements Releasable {
    private final String TAG = "RoomSendMsgHelper";
    
    /**
     * Supplies the room id for send requests and the public-screen flag read by isSendBlocked.
     */
    private RoomInfo.HomeInfo room;
    /**
     * Supplies the sender id and mute flag for sends, and the new-user and author flags copied
     * onto each built item; item building tolerates null, but the send path reads it unchecked.
     */
    private RoomInfo.CurrentUser user;
    /**
     * The only route to the UI: null until setChatListenerWrapper and again after release.
     */
    private RoomOnlinePresenter chatListenerWrapper;
    
    public RoomSendMsgHelper(RoomInfo.HomeInfo room, RoomInfo.CurrentUser user) {
        this.room = room;
        this.user = user;
    }
    
    /**
     * Reply consumers read these fields when the reply arrives, so a swap made while a request is
     * in flight already affects the item built from that reply.
     */
    public void updateRoomAndUser(RoomInfo.HomeInfo room, RoomInfo.CurrentUser user) {
        this.room =  room;
        this.user = user;
    }
    
    /**
     * 直接发送聊天项
     */
    public void sendChatItem(int type, String content) {
        // Null or empty content is logged and dropped before any database read.
        if (TextUtils.isEmpty(content)) {
            LogUtils.debug(TAG  ,"assembleMsgChatItem: content 为空");
            return;
        }
        // With no presenter attached there is nowhere to deliver, so the item is dropped without
        // logging.
        if (chatListenerWrapper == null) {
            return;
        }
        // Sender details come from the local database, not from the user field; both results are
        // dereferenced unchecked, so a stored profile is required.
        UserInfo info = DbHelper.getUserInfo();
        UserDecorInfo myProfile = DbHelper.getMyProfile();
        RoomChatMessage chatMessage = new RoomChatMessage();
        chatMessage.setSelfSent(true);
        chatMessage.setAvatar(info.getAvator());
        chatMessage.setScreenNotify(info.getUserId());
        chatMessage.setNobleId(info.getNobleId());
        chatMessage.setSex(info.getSex());
        chatMessage.setType(info.getGradeId());
        chatMessage.setBirthDay(info.isBirthDay());
        chatMessage.setNickname(info.getNickname());
        chatMessage.setGradeIcon(info.getGradeIcon());
        chatMessage.setGradeWelcomeColor(info.getGradeWelcomeColor());
        chatMessage.setNickNameColors(info.getGradeNicknameColor());
        String bubble = info.getBubble();
        chatMessage.setBubbleUrl(info.getBubble());
        chatMessage.setBubbleUrl(info.getBubble());
        chatMessage.setTagline(info.getBubbleColor());
        chatMessage.setAvatarFrame(info.getAvatar());
        chatMessage.setNameplate(info.getNameplate());
        chatMessage.setBusinessCard(info.getBusinessCard());
        chatMessage.setSpecialEffect(info.getSpecialEffect());
        chatMessage.setOptical(info.getOptical());
        chatMessage.setCar(info.getCar());
        chatMessage.setNotice(myProfile.getAndroidMedalImg());
        chatMessage.setAndroidTaillight(myProfile.getAndroidTaillight());
        
        // Without a current user, these two flags keep RoomChatMessage's defaults.
        if (user != null) {
            chatMessage.setNewUser(user.isNew());
            chatMessage.setDuration(user.getAuthor());
        }
        
        chatMessage.setMessage(content);
        // The key "home101" separates these items from the "room_op_msg" and "room_simulate_msg"
        // items built below.
        chatMessage.setKey("home101");
        chatMessage.setMessageType(type);
        chatListenerWrapper.getListener().onItemUpdated(chatMessage);
    }
    /**
     * 发送聊天消息
     */
    @SuppressLint("CheckResult")
    public boolean sendChatMessage(String message) {
        // The blocked check runs before the empty check, so a muted user still gets the toast. The
        // method returns false for blocked or empty input and true once the request is subscribed,
        // which does not mean the server accepted it.
        if (isSendBlocked()) return false;
        if (TextUtils.isEmpty(message)) return false;
        String memberId = user.getUserId();
        // Type 5 is sent with a trailing 1, and the same 5 becomes the echoed item's type. For
        // example, "hi" in a public room goes out as (memberId, roomId, 5, "hi", 1); a reply
        // {"msg":"hi"} then yields an item with type 5 and key "home101".
        ApiHolder.getGuildDetailApi()
                .sendHomeMessage(memberId, room.getId(), 5, message, 1)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The shown text is the server's: the "msg" field of a JSONObject reply,
                        // or the reply itself if it is a String. Any other reply type adds
                        // nothing, and a missing or empty "msg" is dropped by assembleMsgChatItem.
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String msg = object.getString("msg");
                            assembleMsgChatItem(5, msg);
                        } else if (o instanceof String) {
                            assembleMsgChatItem(5, (String) o);
                        }
                    }
                });
        return true;
    }
    
    /**
     * 发送公告消息
     */
    @SuppressLint("CheckResult")
    public void sendNoticeMessage(String message) {
        // Unlike sendChatMessage, an empty message is not rejected here and is passed to the
        // request.
        if (isSendBlocked()) return;
        String memberId = user.getUserId();
        // Notices use type 3 with a trailing 0, and type 3 is reused for the echoed item.
        ApiHolder.getGuildDetailApi()
                .sendHomeMessage(memberId, room.getId(), 3, message, 0)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String msg = object.getString("msg");
                            assembleMsgChatItem(3, msg);
                        } else if (o instanceof String) {
                            assembleMsgChatItem(3, (String) o);
                        }
                    }
                });
    }
    
    /**
     * 将文本构造成聊天项
     */
    private void assembleMsgChatItem(int type, String content) {
        // Builds the same item as sendChatItem, but runs from the reply consumers, so the profile
        // is read when the reply arrives rather than when the send was made.
        if (TextUtils.isEmpty(content)) {
            LogUtils.debug(TAG, "assembleMsgChatItem: content 为空");
            return;
        }
        if (chatListenerWrapper == null) {
            return;
        }
        UserInfo info = DbHelper.getUserInfo();
        UserDecorInfo d = DbHelper.getMyProfile();
        RoomChatMessage chatMessage = new RoomChatMessage();
        chatMessage.setSelfSent(true);
        chatMessage.setAvatar(info.getAvator());
        chatMessage.setScreenNotify(info.getUserId());
        chatMessage.setNobleId(info.getNobleId());
        chatMessage.setSex(info.getSex());
        chatMessage.setType(info.getGradeId());
        chatMessage.setBirthDay(info.isBirthDay());
        chatMessage.setNickname(info.getNickname());
        chatMessage.setGradeIcon(info.getGradeIcon());
        chatMessage.setGradeWelcomeColor(info.getGradeWelcomeColor());
        chatMessage.setNickNameColors(info.getGradeNicknameColor());
        String bubble = info.getBubble();
        chatMessage.setBubbleUrl(info.getBubble());
        chatMessage.setBubbleUrl(info.getBubble());
        chatMessage.setTagline(info.getBubbleColor());
        chatMessage.setAvatarFrame(info.getAvatar());
        chatMessage.setNameplate(info.getNameplate());
        chatMessage.setBusinessCard(info.getBusinessCard());
        chatMessage.setSpecialEffect(info.getSpecialEffect());
        chatMessage.setOptical(info.getOptical());
        chatMessage.setCar(info.getCar());
        chatMessage.setNotice(d.getAndroidMedalImg());
        chatMessage.setAndroidTaillight(d.getAndroidTaillight());
        
        if (user != null) {
            chatMessage.setNewUser(user.isNew());
            chatMessage.setDuration(user.getAuthor());
        }
        
        chatMessage.setMessage(content);
        chatMessage.setKey("home101");
        chatMessage.setMessageType(type);
        chatListenerWrapper.getListener().onItemUpdated(chatMessage);
    }
    
    /**
     * 判断消息是否被禁止发送，被禁止时提示原因
     */
    private boolean isSendBlocked() {
        // The room check comes first, so when the public screen is closed and the user is also
        // muted, only the room-closed toast is shown.
        if (!room.isPublic()) {
            showToast("公屏已关闭");
            return true;
        }
        if (user.isForbidden()) {
            showToast("您已被禁言");
            return true;
        }
        return false;
    }
    
    private void showToast(String content) {
        ToastUtils2.showToastWithDelay(content);
    }
    
    /**
     * 发送公屏提示
     */
    public void sendOpMsg(String message) {
        // Operation prompts carry only a key and text, with no sender profile; if no presenter is
        // attached, the prompt is logged as an error instead of being dropped silently.
        RoomChatMessage m = new RoomChatMessage();
        m.setKey("room_op_msg");
        m.setMessage(message);
        if (chatListenerWrapper != null) {
            chatListenerWrapper.getListener().onItemUpdated(m);
        } else {
            LogUtils.error(TAG ,"sendOpMsg: roomChatMsgListenerWrapper == null");
        }
    }
    
    /**
     * 发送仿真消息
     */
    public void sendSimulateMsg(String message, @ColorInt int color) {
        RoomChatMessage m = new RoomChatMessage();
        m.setKey("room_simulate_msg");
        m.setMessage(message);
        // The colour int is stored in the item's level field.
        m.setLevel(color);
        if (chatListenerWrapper != null) {
            chatListenerWrapper.getListener().onItemUpdated(m);
        } else  {
            LogUtils.error(TAG, "sendOpMsg: roomChatMsgListenerWrapper == null");
        }
    }
    
    public void setChatListenerWrapper(RoomOnlinePresenter wrapper) {
        this.chatListenerWrapper = wrapper;
    }
    
    @Override
    public void release() {
        // Only the presenter is cleared, and room and user are kept. Later sends therefore still
        // reach the server, but their echoed items are discarded.
        this.chatListenerWrapper = null;
    }
    
}
