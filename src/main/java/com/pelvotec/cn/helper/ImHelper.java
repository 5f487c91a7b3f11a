package com.pelvotec.cn.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.helper.ActivityStackHelper;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ixrivex.common_data.websocket.listener.ConnectionListener;
import com.ixrivex.common_data.websocket.listener.ConnectionState;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CollectionSorter;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.ListenerRegistry;
import com.pelvotec.cn.common.event.MsgRevokeEvent;
import com.pelvotec.cn.common.event.MsgUpdateEvent;
import com.pelvotec.cn.common.event.RefreshEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.message.MsgPageResult;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.chat.MessageFragment;
import com.pelvotec.cn.ui.message.MessageFactory;
import com.pelvotec.cn.ui.widget.ChatSettings;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.transfer.chat.RoomManager;
import com.pelvotec.cn.transfer.chat.TransferManager;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.service.IMsgService;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * IM消息助手类
 * 使用单例模式管理IM的各种操作功能
 */
public class ImHelper {
    private static final String TAG = "ImHelper";
    private static volatile ImHelper instance;
    public static final String OTHER_ID = "otherId";

    /**
     * 事件倒计时管理器
     * 用于管理和执行定时事件
     */
    public static class EventCountdown {
        private ArrayList<CountdownItem> events = new ArrayList<>();
        private HashMap<Integer, CountdownItem> eventsById = new HashMap<>();

        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;

        private ScheduledThreadPoolExecutor executor;

        private ScheduledThreadPoolExecutor createExecutor(){
            executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r,"event_countdown_thread");
                }
            });
            return executor;
        }

        /**
         * 添加事件到倒计时队列
         *
         * @param id 事件ID
         * @param deadline 截止时间戳
         * @param eventObserver 事件回调
         */
        public void addEvent(int id, long deadline, CountdownEvent eventObserver) {
            if (eventObserver == null) {
                LogUtils.error(TAG, "addEventFuture: eventObserver null ");
                return;
            }
            if (deadline == 0) {
                LogUtils.error(TAG, "addEventFuture: deadline 0 ");
                return;
            }
            //如果id已经添加过，则更新，不重复添加
            if (eventsById.containsKey(id)) {
                CountdownItem countdownEvent = eventsById.get(id);
                if (countdownEvent != null) {
                    countdownEvent.setDeadline(deadline);
                }
                CollectionSorter.sortWithComparator(events, new Comparator<CountdownItem>() {
                    @Override
                    public int compare(CountdownItem o1, CountdownItem o2) {
                        return (int) (o1.getDeadline() - o2.getDeadline());
                    }
                });
                LogUtils.debug(TAG, "addEventFuture: contain event ");
                return;
            }

            eventObserver.setId(id);
            eventObserver.setDeadline(deadline);

            events.add(eventObserver);
            eventsById.put(id, eventObserver);
            //添加后排序，确保始终是最小的时间戳排在前面
            CollectionSorter.sortWithComparator(events, new Comparator<CountdownItem>() {
                @Override
                public int compare(CountdownItem o1, CountdownItem o2) {
                    return (int) (o1.getDeadline() - o2.getDeadline());
                }
            });
        }

        public boolean containsEvent(int id) {
            return eventsById.containsKey(id);
        }

        /**
         * 启动事件执行器
         */
        public void startExecutor() {
            if (executor == null || executor.isShutdown()) {
                if (events.isEmpty()){
                    return;
                }
                createExecutor();

                executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.info(TAG, "run() called");
                            if (events.isEmpty() || eventsById.isEmpty()) {
                                executor.shutdownNow();
                                return;
                            }

                            long systemTime = System.currentTimeMillis();
                            // 按照时间顺序触发事件
                            CountdownItem eventItem = events.get(0);
                            if (systemTime > eventItem.getDeadline()) {
                                int id = eventItem.getId();
                                //发送消息到handler中执行
                                Message message = handler.obtainMessage();
                                message.obj = eventItem;
                                message.sendToTarget();

                                events.remove(eventItem);
                                eventsById.remove(id);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 0, 2000, TimeUnit.MILLISECONDS);


            }
        }

        /**
         * 事件回调接口
         */
        interface CountdownItem {
            int getId();

            void fire();

            void setDeadline(long deadline);   //设置事件截止时间

            long getDeadline();              //获取事件截止时间

            void setId(int id);

            void onFire(int id, long deadline);
        }

        /**
         * 通用事件观察者实现
         */
        public static class CountdownEvent implements CountdownItem {
            private long deadline;
            private int id;

            @Override
            public int getId(){
                return id;
            }

            @Override
            public void fire() {
                onFire(this.id, this.deadline);
            }

            public void setDeadline(long deadline) {
                this.deadline = deadline;
            }

            public long getDeadline() {
                return this.deadline;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void onFire(int id, long deadline) {
            }
        }

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                CountdownItem event = (CountdownItem)msg.obj;
                if (event != null){
                    event.fire();
                }
            }
        };
    }

    private EventCountdown countdown;

    private boolean isGroup;
    private String currentAccount;
    private boolean active;
    private ConnectionListener imListener;
    private ChatSettings msgDispatcher;
    private final ListenerRegistry messageStore;

    /**
     * 私有构造函数，防止外部实例化
     */
    private ImHelper() {
        msgDispatcher = new ChatSettings();
        messageStore = new ListenerRegistry();
    }

    @SuppressLint("CheckResult")
    public static void loadHistory(long id, boolean nextToken, Consumer<MsgPageResult> consumer, Consumer<Throwable> onError) {
        ApiHolder.getRadioApi().getUnreadList(50,id,nextToken)
                .compose(ResponseTransformers.transformPagedListWithDialog(AppBase.getAppContext()))
                .subscribe(consumer,onError);
    }

    public static void notifyRefresh(){
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setRefresh(true);
        EventBusKt.postEvent(refreshEvent);
    }

    public void clearChatHistory(String account){
        String userId = DbHelper.getUserId2();
        String sendSessionId = String.format("%s_%s", userId, account);
        String receiveSessionId = String.format("%s_%s", account, userId);
        RealmResults<ChatMessage> sendMessages = DbHelper.getMessagesBySession(sendSessionId);
        RealmResults<ChatMessage> receiveMessages = DbHelper.getMessagesBySession(receiveSessionId);
        sendMessages.deleteAllFromRealm();
        receiveMessages.deleteAllFromRealm();
    }

    public static void sendToService(ChatMessage chatMessage, Function0<Unit> callback) {
        ARouter.getInstance().navigation(IMsgService.class).sendMessage(chatMessage,callback);
    }

    private void revokeInChat(long messageId, String id) {
        for (ChatMessage chatMessage : DbHelper.getMessagesBySession(String.format("%s_%s", id, DbHelper.getUserId2()))) {
            if (chatMessage.getMessageId() == messageId) {
                chatMessage.setIsRevoke(1);
                if (getInstance().isCurrentChat(id)) {
                    EventBusKt.postEvent(new MsgRevokeEvent(messageId));
                }
                break;
            }
        }
    }

    private void markRevoked(long messageId) {
        for (SessionItemModel sessionItem : DbHelper.queryAllSessions()) {
            if (sessionItem.getMessageId() == messageId) {
                sessionItem.setRevoke(true);
                EventBusKt.postEvent(new MsgUpdateEvent());
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void skipP2pMessageActivity(Context context, String account, Consumer<UserProfile> consumer) {
        if (TextUtils.isEmpty(account)) {
            LogUtils.warn(TAG, "skipP2pMessageActivity: account null !!!");
            ToastUtils2.showShortToast("建立聊天失败!");
        } else if (!NetStatusHelper.getInstance().isNetworkReady()) {
            ToastUtils2.showShortToast(AppBase.getAppContext().getResources().getString(R.string.net_broken));
        } else {
            ApiHolder.getSharedApi().getUserProfile(account).compose(ResponseTransformers.transformPagedListWithDialog(context))
                    .subscribe(consumer, th -> LogUtils.error(TAG, "skipP2pMessageActivity accept: ", th));
        }
    }

    private void sortByTime(List<ChatMessage> list) {
        try {
            for (int i = 1; i < list.size(); i++) {
                for (int j = i; j > 0; j--) {
                    long time = list.get(j).getTimeStamp();
                    int prev = j - 1;
                    long time2 = list.get(prev).getTimeStamp();
                    if (time < time2) {
                        ChatMessage chatMessage = list.get(prev);
                        list.set(prev, list.get(j));
                        list.set(j, chatMessage);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "sort: ", e);
        }
    }

    public static void sendDefaultStatus() {
        sendStatus(false, 0);
    }

    public static void sendStatusFlag(int flag,boolean status){
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setFlag(flag);
        refreshEvent.setStatus(status);
        EventBusKt.postEvent(refreshEvent);
    }

    public static void sendVisible(boolean visible) {
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setVisible(visible);
        EventBusKt.postEvent(refreshEvent);
    }

    public static void sendStatus(boolean status, int statusCode) {
        RefreshEvent refreshEvent = new RefreshEvent();
        refreshEvent.setStatusCode(statusCode);
        refreshEvent.setStatus(status);
        EventBusKt.postEvent(refreshEvent);
    }

    public static void autoLogin() {
        try {
            ConnectionState state = WebSocketClient.getInstance().getState();
            if (state == ConnectionState.NONE){
                UserInfo myInfo = DbHelper.getUserInfo();
                login(myInfo.getAccess_token_ws(), myInfo.getPhone(), null);
            }
        }catch (Exception e){
            LogUtils.error(TAG,"autoLogin: ",e);
        }
    }

    public static boolean isConnected(Context context) {
        boolean connected;
        ConnectionState state = WebSocketClient.getInstance().getState();
        switch (state){
            case NONE:
                autoLogin();
                connected = false;
                break;
            case ERROR:
                DialogManager.showWaitDialogWithMessage(context, "连接错误...");
                connected = false;
                break;
            case NOT_LOGIN:
                DialogManager.showWaitDialogWithMessage(context, "未连接...");
                connected = false;
                break;
            case CONNECTED:
                connected = true;
                break;
            case CONNECTING:
                DialogManager.showWaitDialogWithMessage(context, "正在连接...");
                connected = false;
                break;
            case DISCONNECTED:
            case CLOSE:
            case RECONNECTION:
                DialogManager.showWaitDialogWithMessage(context, "断开重连中...");
                connected = false;
                break;
            case CONNECTING_FAIL:
                DialogManager.showWaitDialogWithMessage(context, "连接失败...");
                connected = false;
                break;
            default:
                connected = false;
        }
        LogUtils.info(TAG, "checkConnectState: ");
        return connected;
    }

    public static ListenerRegistry getMessageStore(){
        return getInstance().messageStore;
    }

    public static BroadcastHallManager getClient(){
        return WebSocketClient.getInstance().getRadioHandler();
    }

    public static ImHelper getInstance() {
        if (instance == null) {
            synchronized (ImHelper.class) {
                if (instance == null) {
                    instance = new ImHelper();
                }
            }
        }
        return instance;
    }

    public static ChatSettings getMsgDispatcher() {
        return getInstance().msgDispatcher;
    }

    public static BroadcastHallManager getChatClient(){
        return WebSocketClient.getInstance().getRadioHandler();
    }

    public static RoomManager getStateManager(){
        return WebSocketClient.getInstance().getHomeHandler();
    }

    public static TransferManager getSessionManager(){
        return WebSocketClient.getInstance().getOneChatHandler();
    }

    private void revokeMessage(long messageId, String id, Realm realm) {
        markRevoked(messageId);
        revokeInChat(messageId, id);
    }

    public static void login(String session, String phone, Callback<ConnectResult> statusCallback){
        if (CommonUtils.anyNull(new String[]{session})){
            LogUtils.error(TAG, "login:token empty ");
            if (statusCallback != null) {
                statusCallback.onProgress(0);
            }
            return;
        }
        LogUtils.info(TAG, "Im login: ");
        WebSocketClient.clearOldClient();
        WebSocketClientBase clientBase = WebSocketClient.getInstance();
        clientBase.replaceListener(new ConnectionListener() {
            // 通过反射把连接状态同步给当前界面
            private void updateImStatus(ConnectionState connectionState) {
                ActivityStackHelper stackHelper = LifeCycleHelper.getInstance2();
                if (stackHelper != null && stackHelper.getContentView() != null){
                    View top = stackHelper.getContentView();
                    Class<?> aClass = top.getClass();
                    try {
                        Method method = aClass.getMethod("setImStatus",ConnectionState.class);
                        method.invoke(top,connectionState);
                    } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        LogUtils.error(TAG,"login setImStatus: ",e);
                    }
                }
            }
            @Override
            public void onError(Exception error) {
                updateImStatus(ConnectionState.ERROR);
                if (getInstance().imListener != null){
                    getInstance().imListener.onError(error);
                }
            }

            @Override
            public void close() {
                updateImStatus(ConnectionState.DISCONNECTED);
                //对话框
                if (!DialogManager.hasWaitDialog()){
                    DialogManager.enqueueWaitDialog(LifeCycleHelper.getInstance2().getTopActivity(),"",false);
                }
            }

            @Override
            public void connection() {
                updateImStatus(ConnectionState.CONNECTED);
                if (getInstance().imListener != null){
                    getInstance().imListener.connection();
                }
                DialogManager.dismissWaitDialog();
            }
        });

        JSONObject content = new JSONObject();

        content.put("token", session);
        content.put("app_platform", 2);
        content.put("app_version", AppConstants.MiscConfig.APP_VERSION);
        content.put("phone", phone);

        clientBase.startConnect(content,statusCallback);

    }

    public void postMessage(ChatMessage mes){
        IMsgService service = ARouter.getInstance().navigation(IMsgService.class);
        if (service != null){
            service.addMessage(mes);
        }
    }

    public void postMessageWithCallback(ChatMessage chatMessage, MessageFragment.SendCallback callback){
        try {
            postMessage(chatMessage);
            if  (callback != null){
                callback.onSuccess();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void postTextMessage(String targetId, String text) {
        postMessage(MessageFactory.createTextMessage(targetId, text));
    }

    public void postImageMessage(String targetId, String imagePath) {
        postMessage(MessageFactory.createImageMessage(targetId, imagePath));
    }

    public void postToService(ChatMessage chatMessage) {
        IMsgService service = ARouter.getInstance().navigation(IMsgService.class);
        if (service != null){
            service.addMessage(chatMessage);
        }
    }

    public void postCustomMessage(String targetId, int diamond, String text, String randomToken) {
        postMessage(MessageFactory.createTransferMessage(targetId, diamond, text, randomToken));
    }

    public void setChatTarget(boolean isGroup, String account) {
        this.isGroup = isGroup;
        this.currentAccount = account;
    }

    public void setConnectionListener(ConnectionListener connectionListener){
        this.imListener = connectionListener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCurrentUserId(long userId) {
        CommonUtils.getInstance().setUserId(userId);
    }

    public void revokeMessageAsync(long messageId, String id) {
        DbHelper.executeInTransaction(realm -> revokeMessage(messageId, id, realm));
    }

    public void openP2pChat(Context context, String account) {
        skipP2pMessageActivity(context, account, userProfile ->
                P2PMessageActivity.start(context, account, userProfile.getAvator(), userProfile.getNickname(), false, false));
    }

    public void destroyChatService() {
        ARouter.getInstance().navigation(IMsgService.class).destroy();
    }

    public long getUserId() {
        return CommonUtils.getInstance().getUserId();
    }

    public ArrayList<ChatMessage> getChatMessages(String account) {
        String id = DbHelper.getUserId2();
        String sendSessionId = String.format("%s_%s", id, account);
        String receiveSessionId = String.format("%s_%s", account, id);
        RealmResults<ChatMessage> sendMessages = DbHelper.getMessagesBySession(sendSessionId);
        RealmResults<ChatMessage> receiveMessages = DbHelper.getMessagesBySession(receiveSessionId);
        ArrayList messages = new ArrayList(DbHelper.getRealm().copyFromRealm(sendMessages));
        if (!DbHelper.isCurrentUser(account)) {
            messages.addAll(DbHelper.getRealm().copyFromRealm(receiveMessages));
        }
        sortByTime(messages);
        return messages;
    }

    public int getUnreadCount() {
        int unread = 0;
        int type = DbHelper.getMyInfo().getSmallNotes();
        if (type == 0){
            return 0;
        }
        RealmResults<SessionItemModel> realmResults = DbHelper.querySmallNotesFromStrangers();
        for (SessionItemModel item : realmResults){
            unread += item.getUnread();
        }
        return unread;
    }

    public int getTotalUnread() {
        int total = 0;
        int unread = 0;
        unread += DbHelper.queryNormalSessions().sum("unread").intValue();
        total += unread;
        int strangerSwitch = DbHelper.getMyInfo().getStranger();
        unread = 0;
        if (strangerSwitch == 1) {
            unread += DbHelper.queryStrangerSessions().sum("unread").intValue();
        }
        total += unread;
        if (total < 0) {
            total = 0;
        }
        return total;
    }

    public int getNotifyUnread() {
        int unread = 0 + DbHelper.queryNormalSessions().sum("unread").intValue();
        return unread >= 0 ? unread : 0;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    public int getStrangerUnread(){
        RealmResults<SessionItemModel>realmResults = DbHelper.queryStrangerSessions();
        int unread = 0;
        for (SessionItemModel item : realmResults){
            unread += item.getUnread();
        }
        return unread;
    }

    public boolean isCurrentChat(String account) {

        if (TextUtils.isEmpty(this.currentAccount)) {
            return false;
        }
        if (this.currentAccount.equals(account)) {
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return this.active;
    }

    public void unbindService() {
        try {
            IMsgService service = (IMsgService) ARouter.getInstance().build("/module/IMsgService").navigation();
            service.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void mountEvent(int type,long deadline, EventCountdown.CountdownEvent countdownEvent){
        if (deadline == 0){
            LogUtils.debug(TAG,"mountEvent: 时间错误 ");
            return;
        }
        if (countdown == null){
            countdown = new EventCountdown();
        }
        countdown.addEvent(type,deadline,countdownEvent);
        countdown.startExecutor();
    }
}
