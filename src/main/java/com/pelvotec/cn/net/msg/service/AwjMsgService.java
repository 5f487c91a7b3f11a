package com.pelvotec.cn.net.msg.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.NetworkUtils;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.ui.widget.BellHelper;
import com.pelvotec.cn.websocket.WsEmpty;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.transfer.callback.DataObserver;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.message.MsgPageResult;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.service.IMsgService;
import com.pelvotec.cn.service.IRoomService;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Route(path = "/module/IMsgService")

public class AwjMsgService implements IMsgService {
    private static final String TAG = "IMsgService";
    /**
     * Copy-on-write so notifyObservers() can iterate while observers add or remove themselves from
     * the callback.
     */
    private final List<RecentContactObserver> recentContactObservers = new CopyOnWriteArrayList<>();
    private Context appContext;

    EventCallback<String> converter = new EventCallback<String>() {
        @Override
        public WsEmpty onEvent(String type, String data) {
            return null;
        }
    };

    RealmChangeListener<Realm> realmListener = realm -> {
        LogUtils.verbose(TAG, "onChange: " + realm.getSchema());
    };

    DataObserver<ChatMessage> messageConsumer = message -> {
        handleNewMessage(message);
    };

    /**
     * 处理新消息（添加到会话中）
     */
    private void handleNewMessage(ChatMessage message) {
        // The stored id only grows, keeping the largest sequence id seen. For example, stored 120
        // with incoming 118 stays 120, and incoming 130 gives 130. syncMessages passes it to
        // loadHistory.
        long userId = ImHelper.getInstance().getUserId();
        long seqId = message.getSequenceId();

        userId = Math.max(seqId, userId);
        ImHelper.getInstance().setCurrentUserId(userId);

        // The session list is updated before the revoke check, so a revoke still updates its
        // session but plays no sound.
        updateRecentContact(message);

        if (message.isRevoke()) {
            return;
        }
        IRoomService roomService = (IRoomService) ARouter.getInstance()
                .build("/module/IRoomService")
                .navigation();

        boolean isStranger = message.isStranger();
        // Sound plays only for a non-stranger message, when the own shock setting is not 0 and a
        // room service is found. The room is left first.
        boolean isShock = !message.isStranger() && DbHelper.getMyInfo().getShock() == 0;
        if (isStranger || isShock || roomService == null) {
        } else {
            roomService.leaveRoom();
            playPromptSound(message.getUserId());
        }
    }

    /**
     * 撤回消息
     */
    private kotlin.Unit applyRecall(kotlin.jvm.functions.Function0<kotlin.Unit> callback, ChatMessage message, Object result) {
        // The callback runs before the local records change and before observers are notified.
        callback.invoke();
        DbHelper.executeInTransaction(realm -> {

            //用户获取修改session
            SessionItemModel sessionItem = DbHelper.getSessionByOtherId(message.getToUid());
            if (sessionItem != null) {
                // Type 100 marks a revoked message, matching the revoke flag set elsewhere from
                // msgType == 100.
                sessionItem.setContent("[您撤回了一条消息]");
                sessionItem.setRevoke(true);
                sessionItem.setMsgType(100);
            }


            //用户获取修改消息
            ChatMessage chatMessage = DbHelper.getMessageById(message.getMessageId());
            chatMessage.setMsgType(100);
            chatMessage.setIsRevoke(1);
        });


        clearMessages();
        return null;
    }


    private void saveSenderProfile(ChatMessage message, boolean isSelf, UserProfile profile) throws Exception {
        String avator = profile.getAvator();
        // A profile with neither nickname nor avatar saves nothing, neither message nor session.
        if (TextUtils.isEmpty(profile.getNickname()) && TextUtils.isEmpty(avator)) {
            return;
        }

        saveMessageWithUser(message, profile, isSelf);
    }

    private void handleMessageList(kotlin.jvm.functions.Function0<kotlin.Unit> callback, MsgPageResult msgPageResult) throws Exception {
        // The active flag mirrors whether the server has another page.
        ImHelper.getInstance().setActive(msgPageResult.isNextToken());
        List<JSONObject> poList = msgPageResult.getMsgList();
        DbHelper.executeInTransaction(realm -> {
            for (JSONObject msgpo : poList) {
                SessionItemModel session = msgpo.toJavaObject(SessionItemModel.class);

                long seqId = session.getSequenceId();

                long userId = ImHelper.getInstance().getUserId();
                userId = Math.max(seqId, userId);

                ImHelper.getInstance().setCurrentUserId(userId);

                String otherId = session.getOtherId();
                session.setOtherId(otherId);

                SessionItemModel localSession = realm.where(SessionItemModel.class).equalTo("otherId", session.getOtherId()).findFirst();


                //时间戳比较新  本地有 但是服务器新
                if (localSession != null && session.getTimeStamp() > localSession.getTimeStamp()) {
                    session.setUnread(localSession.getUnread());
                    session.setOwnerId(DbHelper.getUserId2());
                } else if (localSession == null) {
                    session.setUnread(1);
                    session.setOwnerId(DbHelper.getUserId2());
                } else session = localSession;


                int unread = session.getUnread();
                // The sessionId must contain an underscore. When its second part is the own user
                // id the count rises by one, so a new session can end at 2.
                String[] split = session.getSessionId().split("_");
                String toUid = split[1];
                if (DbHelper.getUserId2().equals(toUid)) session.setUnread(unread + 1);

                ChatMessage msg = msgpo.toJavaObject(ChatMessage.class);
                msg = session.convertToIMMessage(msg);
                msg.setIsReceiver(DbHelper.isCurrentUser(msg.getUserId()) ? 0 : 1);

                realm.insertOrUpdate(session);
                realm.insertOrUpdate(msg);

            }
        });


        // Pages are fetched until the server reports none left, and observers hear once at the
        // end. The callback is not passed on, so it fires after the first page only.
        if (msgPageResult.isNextToken()) {
            syncMessages();
        } else {
            notifyObservers();
        }

        if (callback != null) callback.invoke();

    }


    private void notifyObservers() {
        for (RecentContactObserver observer : recentContactObservers) {
            if (observer != null) {
                observer.onRecentContactChanged();
            }
        }
    }

    private void playPromptSound(String from) {
        // Own messages and an empty sender never ring. The log text covers both cases.
        if (TextUtils.isEmpty(from) || DbHelper.getUserId2().equals(from)) {
            LogUtils.warn(TAG, "playPromptSound: fromId empty");
            return;
        }


        // In group mode the open chat with this sender rings only while offline, and other senders
        // always ring. Outside group mode every message rings.
        if (ImHelper.getInstance().isGroup()) {
            if (ImHelper.getInstance().isCurrentChat(from)) {
                if (!NetworkUtils.isNetworkConnected(appContext)) {
                    BellHelper.getInstance().playAlert();
                }
            } else {
                BellHelper.getInstance().playAlert();
            }

        } else {
            BellHelper.getInstance().playAlert();
        }
    }

    private void registerObservers2(boolean register) {
        logDebug("registerObservers() called with: register = [" + register + "]");

        // Registration failures are logged and swallowed. false undoes the same three
        // registrations.
        try {
            ImHelper.getChatClient().setEnabled(register);
            ImHelper.getSessionManager().setEnabled(register);
            ImHelper.getSessionManager().setObserver(register, messageConsumer);

        } catch (Exception e) {
            LogUtils.error(TAG, "register: ", e);
        }
    }

    @Override
    public void init(Context context) {
        this.appContext = context;
    }

    @Override
    public void initialize() {
        registerObservers2(true);
    }

    @Override
    public void destroy() {
        try {
            registerObservers2(false);
            recentContactObservers.clear();
        } catch (Exception e) {
            LogUtils.error(TAG, "destroy: ", e);
        }
    }


    public void logDebug(String message) {
        LogUtils.debug(TAG, message);
    }

    public void addMsgObserver(BroadcastHallManager.NamedSubscriber<BroadcastMessage> observer) {
        ImHelper.getClient().addSubscriber(observer);
    }

    public void removeMsgObserver(BroadcastHallManager.NamedSubscriber<BroadcastMessage> observer) {
        ImHelper.getClient().removeSubscriber(observer);
    }

    public void syncMessages() {
        syncMessagesWithCallback(null);
    }

    public void syncMessagesWithCallback(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        long userId = ImHelper.getInstance().getUserId();
        boolean active = ImHelper.getInstance().isActive();
        // Failures are only logged, and the callback does not run then.
        ImHelper.loadHistory(userId, active, page -> {
            handleMessageList(callback, page);
        }, throwable -> LogUtils.info(TAG, "accept() called with: throwable = [" + throwable + "]"));
    }

    @Override
    public void addMessage(ChatMessage message) {
        if (message == null) {
            LogUtils.warn(TAG, "sendMsg: message null ");
            return;
        }
        ImHelper.getSessionManager().sendMessage(message);
    }

    @Override
    public void sendMessage(ChatMessage message, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        RxRequestKt.deliver(ApiHolder.getRadioApi().revokeRequest(String.valueOf(message.getMessageId())), result -> {
            return applyRecall(callback, message, result);
        });
    }

    @Override
    public void clearMessages() {
        notifyObservers();
    }

    public void addRecentContactListener2(RecentContactObserver observer) {
        // Null and repeated observers are ignored, so each is held at most once.
        if (observer == null || recentContactObservers.contains(observer)) {
            LogUtils.info(TAG, "addRecentContactListener() called with: iRecentContactMsgObserve = [" + observer + "]");
        } else {
            recentContactObservers.add(observer);
        }
    }

    public void removeRecentContactListener2(RecentContactObserver observer) {
        if (observer == null || !recentContactObservers.contains(observer)) {
            LogUtils.info(TAG, "removeRecentContactListener() called with: iRecentContactMsgObserve = [" + observer + "]");
        } else {
            recentContactObservers.remove(observer);
        }
    }

    private void saveMessageWithUser(ChatMessage msgpo, UserProfile user, boolean isSelf) {
        DbHelper.getRealm().executeTransaction((Realm realm) -> {
            String userId = user.getUserId();
            msgpo.setAvator(user.getAvator());
            msgpo.setNickName(user.getNickname());

            SessionItemModel session = DbHelper.getRealm()
                    .where(SessionItemModel.class)
                    .equalTo("otherId", userId)
                    .findFirst();
            // Realm refuses to create an object whose primary key already exists, so the old
            // session is deleted and recreated under the user id.
            if (session != null) {
                session.deleteFromRealm();
            }

            session = DbHelper.getRealm().createObject(SessionItemModel.class, userId);
            session.setAvator(msgpo.getAvator());
            session.setAge(user.getAge());
            session.setGradeIcon(user.getGradeIcon());
            session.setNobleId(user.getNobleId());
            session.setGradeId(user.getGradeId());

            session.setOwnerId(DbHelper.getUserId2());
            session.setStranger(msgpo.isStranger());
            session.setSmallNotes(msgpo.isSmallNotes());
            session.setSex(user.getSex());

            session.setContent(msgpo.getContent());
            session.setMsgType(msgpo.getMsgType());
            session.setNickName(msgpo.getNickName());
            session.setTimeStamp(msgpo.getTimeStamp());
            session.setMessageId(msgpo.getMessageId());
            session.setSessionId(msgpo.getSessionId());

            session.setRevoke(msgpo.getMsgType() == 100);
            // Own messages leave the unread count as created.
            if (!isSelf) {
                int unread = 1;

                // Unread becomes 1 unless the chat is open or the message is a revoke.
                if (ImHelper.getInstance().isCurrentChat(userId) || session.isRevoke()) {
                    unread = 0;
                }
                session.setUnread(unread);
            }

            realm.insertOrUpdate(msgpo);
            realm.insertOrUpdate(session);
        });

        clearMessages();
    }

    @SuppressLint("CheckResult")
    private void updateRecentContact(ChatMessage msgpo) {
        // Only type 12, or messages with content, h5map or transfer, touch the session list.
        // Others just send a status and stop.
        if (msgpo.getMsgType() == 12 || !TextUtils.isEmpty(msgpo.getContent()) || !TextUtils.isEmpty(msgpo.getH5map()) || !TextUtils.isEmpty(msgpo.getTransfer())) {
        } else {
            ImHelper.sendStatus(true, -1);
            return;
        }
        // The peer is the recipient for own messages and the sender otherwise.
        String otherId = DbHelper.isCurrentUser(msgpo.getUserId()) ? msgpo.getToUid() : msgpo.getUserId();
        SessionItemModel session = DbHelper.getSessionByOtherId(otherId);
        boolean isSelf = DbHelper.isCurrentUser(msgpo.getUserId());
        // The chat draws a message on the peer's side by this flag, as MessageFragment sets it.
        msgpo.setIsReceiver(isSelf ? 0 : 1);

        // With no local session the profile is fetched first. Saving and the observer notice
        // happen later in saveMessageWithUser().
        if (session == null) {
            ApiHolder.getSharedApi()
                    .getUserProfile(otherId)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(user -> {
                        saveSenderProfile(msgpo, isSelf, user);
                    });
        } else {
            DbHelper.getRealm().executeTransaction(realm -> {
                // Profile fields are only overwritten when the message carries a nickname.
                if (!TextUtils.isEmpty(msgpo.getNickName())) {
                    session.setAvator(msgpo.getAvator());
                    session.setAge(msgpo.getAge());
                    session.setGradeIcon(msgpo.getGradeIcon());
                    session.setGradeId(msgpo.getGradeId());
                    session.setNickName(msgpo.getNickName());
                    session.setSex(msgpo.getSex());
                }
                session.setContent(msgpo.getContent());
                session.setNobleId(msgpo.getNobleId());
                session.setTimeStamp(msgpo.getTimeStamp());
                session.setStranger(msgpo.isStranger());
                session.setSmallNotes(msgpo.isSmallNotes());
                session.setMessageId(msgpo.getMessageId());
                session.setMsgType(msgpo.getMsgType());
                session.setRevoke(msgpo.getMsgType() == 100);
                session.setSessionId(msgpo.getSessionId());
                int unread = session.getUnread();

                // With 3 unread, an open chat gives 0, a revoke keeps 3 and any other message
                // gives 4. Own messages leave the count unchanged.
                if (!isSelf) {
                    int value = 0;
                    if (ImHelper.getInstance().isCurrentChat(otherId)) {
                        value = 0;
                    } else {
                        if (session.isRevoke()) {
                            value = unread;
                        } else {
                            value = unread + 1;
                        }
                    }
                    session.setUnread(value);
                }
                realm.insertOrUpdate(session);
                realm.insertOrUpdate(msgpo);
            });
            clearMessages();
        }
    }

    public interface RecentContactObserver {
        void onRecentContactChanged();
    }
}
