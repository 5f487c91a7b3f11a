/*
 * Runs the app's single websocket connection on top of WebSocketClientBase and routes what arrives
 * on it. To connect, it builds the URL from the stored base address plus query parameters, which
 * are either AES-encrypted into one data parameter or joined with "&". It reports handshake
 * success or failure, and giving up, through a shared LoginManager. Each incoming JSON message is
 * routed by its "key" field to the room, broadcast, private chat or system handler. Account events
 * (grade changes, notice flags, bans, online state, forced logout) are handled here directly. The
 * singleton slot is shared by getInstance, clearOldClient, resetInstance and onDestroyed.
 */
package com.pelvotec.cn.websocket;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.bean.connect.ConnectResult;
import com.ixrivex.common_data.net.AesUtils;
import com.ixrivex.common_data.websocket.WebSocketClientBase;
import com.ixrivex.common_data.websocket.listener.Callback;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.common.event.AllStopTimeEvent;
import com.pelvotec.cn.common.event.OnlineStateEvent;
import com.pelvotec.cn.transfer.chat.BroadcastHallManager;
import com.pelvotec.cn.transfer.chat.LoginManager;
import com.pelvotec.cn.transfer.chat.RoomManager;
import com.pelvotec.cn.transfer.chat.SystemManager;
import com.pelvotec.cn.transfer.chat.TransferManager;
import com.pelvotec.cn.transfer.chat.event.SendEventManager;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.helper.StateHelper;
import com.pelvotec.cn.user.profile.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebSocketClient extends WebSocketClientBase<String> {

    private static final String TAG = "WebSocketClient";
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built client.
     * clearOldClient and onDestroyed change it while holding the class lock; resetInstance changes
     * it without the lock.
     */
    private static volatile WebSocketClient instance;

    /**
     * Each handler gets this client at construction so it can act through the same connection.
     * oneChatHandler and radioHandler are not final, so they can be replaced or checked for null
     * later.
     */
    private final LoginManager connector = new LoginManager(this);
    private TransferManager oneChatHandler = new TransferManager(this);
    private final RoomManager homeHandler = new RoomManager(this);
    private final SystemManager systemHandler = new SystemManager(this);
    private BroadcastHallManager radioHandler = new BroadcastHallManager(this);

    /**
     * Tears down the current client in this order: reconnect disabled, channel closed, executor
     * stopped, then the slot emptied so the next getInstance builds a new client. Does nothing
     * when no client exists.
     */
    public static synchronized void clearOldClient() {
        if (instance != null) {
            instance.disableReconnect();
            instance.closeChannel();
            instance.stopExecutor();
            instance = null;
            LogUtils.info(TAG, "checkClearOldWsClient: ");
        }
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating a client. Only a client created here is also registered with
     * CommonConfig.
     */
    public static WebSocketClient getInstance() {
        if (instance == null) {
            synchronized (WebSocketClient.class) {
                if (instance == null) {
                    instance = new WebSocketClient();
                    CommonConfig.getInstance().setWebSocketClient(instance);
                }
            }
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Replaces the singleton outright. Unlike getInstance, it does not register the new client
     * with CommonConfig. Unlike clearOldClient, it does not shut down the previous client.
     */
    public static WebSocketClient resetInstance() {
        instance = new WebSocketClient();
        return instance;
    }

    @Override
    protected void onHandshakeSuccess() {
        // Completes the connect flow with a null result; the callback it reaches was stored by
        // resolveUrl.
        connector.notifySuccess(null);
    }

    @Override
    protected String resolveUrl(JSONObject params, Callback<ConnectResult> callback) {
        connector.setCallback(callback);
        String baseUrl = DbHelper.getBaseInfoOrCreate().getTiourl();
        String paramsString = "";
        if (CommonConfig.getEncryptEnabled()) {
            if (params != null) {
                String jsonString = params.toJSONString();
                LogUtils.info(TAG,
                        String.format("processUrl: 原始数据 %s", jsonString));
                String encryptString = AesUtils.encrypt(jsonString, CommonConfig.getAesKey());
                LogUtils.info(TAG,
                        String.format("processUrl: url encode %s", encryptString));
                try {
                    // URL encoding is needed because the ciphertext can contain characters such as
                    // "+", "/" or "=" that would otherwise change the query string. The "utf-8"
                    // charset is one every Java runtime must support.
                    paramsString = String.format("data=%s", URLEncoder.encode(encryptString, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtils.warn(TAG, "processUrl: ", e);
                }
            }
        } else {
            StringBuilder sb = CommonUtils.joinJsonEntries(params, "&");
            if (sb != null) {
                paramsString = sb.toString();
            } else {
                LogUtils.warn(TAG, "processUrl: 参数错误");
            }
        }
        // The "?" is always appended, even when there are no parameters.
        return baseUrl + String.format("?%s", paramsString);
    }

    @Override
    protected void onGiveUp() {
        LogUtils.info(TAG, "reconnectTimeout: ");
        // Once the base class stops retrying, the LoginManager closes the socket.
        connector.closeWebSocket();
    }

    @Override
    protected void onDestroyed() {
        // Clears the singleton so the next getInstance creates a new client, unless a newer
        // client has replaced this one (a login after a logout closes this one's channel).
        synchronized (WebSocketClient.class) {
            if (instance == this) instance = null;
        }
    }

    public BroadcastHallManager getRadioHandler() {
        return radioHandler;
    }

    @Override
    public SendEventManager getMessageRouter() {
        // Narrows the return type by casting. This only succeeds if the router the base class
        // holds really is a SendEventManager.
        return (SendEventManager) super.getMessageRouter();
    }

    public RoomManager getHomeHandler() {
        return homeHandler;
    }

    public TransferManager getOneChatHandler() {
        return oneChatHandler;
    }

    @Override
    public SendEventManager.CallbackBuilder getRouteFor(String topic) {
        return (SendEventManager.CallbackBuilder) super.getRouteFor(topic);
    }

    @Override
    protected String onMessage(JSONObject jsonObject) {
        // The event name is read from the field named by getProtocolName, which is "key".
        String event = jsonObject.getString(getProtocolName());
        if (event == null) {
            LogUtils.error(TAG, "processEvent: event empty");
            // A message with no key returns this error text instead of an event name. Every other
            // path returns the event string, matched or not.
            return "获取事件失败";
        }
        //房间相关事件
        if (event.contains("home")
                || event.contains("Home")
                || event.contains("draw500")
                || event.contains(WsConstants.HomeEvent.USER_202)
                || event.contains("user203")
                || event.contains("user211")
                || event.contains("user410")
                || event.contains("user212")
                || event.contains("user415")
                || event.contains("user416")
                || event.contains("system301")
                || event.contains("system304")
                || event.contains("system305")
                || event.contains("system307")
                || event.contains("system310")
                || event.contains("activity614")
                || event.contains("system309")
                || event.contains("system311")
                || event.contains("system312")
                || event.contains("user210")
                || event.contains("user213")
        ) {
            // This branch is tested first and matches by substring, so any key containing "home"
            // or "Home" lands here without being listed. For example, "system301" goes to the room
            // handler even though it also contains "system", while "system302" is not listed,
            // falls through and reaches systemHandler further down.
            homeHandler.onResult(event, jsonObject);
        } else if (event.equals(WsConstants.MessageType.RADIO_11)
                || event.equals(WsConstants.MessageType.RADIO_119)) {
            // Broadcast and private chat keys are matched by exact, case-sensitive equality,
            // unlike the room branch.
            radioHandler.onResult(event, jsonObject);
        } else if (event.equals(WsConstants.MessageType.ONE_CHAT)
                || event.equals(WsConstants.MessageType.USER_208)
                || event.equals(WsConstants.MessageType.RETURN_ONE_CHAT)) {
            oneChatHandler.onResult(event, jsonObject);
            // 提示未读消息
            ImHelper.sendVisible(true);
        } else if (WsConstants.MessageType.USER_209.equals(event)) {
            // Grade update: the user's own stored record is rewritten only when the grade differs,
            // and the write happens inside a database transaction. The user is fetched again
            // inside the transaction, and gradeIcon is taken from the same payload.
            String fromUserId = jsonObject.getJSONObject("data").getString("userId");
            int gradeId = jsonObject.getJSONObject("data").getInteger("gradeId");
            if (DbHelper.isCurrentUser(fromUserId)) {
                String gradeIcon = jsonObject.getJSONObject("data").getString("gradeIcon");
                if (DbHelper.getMyInfo().getGradeId() != gradeId) {
                    DbHelper.executeInTransaction(realm -> {
                        UserInfo currentUser = DbHelper.getMyInfo();
                        currentUser.setGradeIcon(gradeIcon);
                        currentUser.setGradeId(gradeId);
                    });
                }
            }
            // Whichever user the update is for, a grade of 60 or more is also passed to the room
            // handler.
            if (gradeId >= 60) {
                homeHandler.onResult(event, jsonObject);
            }
        } else if (WsConstants.MessageType.USER_204.equals(event)) {
            Boolean hasNewNotice = jsonObject.getJSONObject("data").getBoolean("hasNewNotice");
            // A missing or null hasNewNotice flag is treated as false.
            ImHelper.sendVisible(hasNewNotice != null && hasNewNotice);
        } else if (WsConstants.AccountEvent.EVENT_99.equals(event)) {
            // This is checked before the broad "system" substring test below, so key "99" always
            // logs the analytics event and logs the user out.
            MobclickAgent.onEvent(AppBase.getContext(),"ws_close", "收到99 即将退出登录");
            StateHelper.logoutWithRedirect(true);
        } else if (event.contains("system")) {
            //系统消息
            systemHandler.onResult(event, jsonObject);
        } else if (WsConstants.AccountEvent.USER_201.equals(event)) {
            //封号通知
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                int state = data.getInteger("state");
                String msg = data.getString("msg");
                // States 0 to 2 show the blocked dialog, but only when the current activity is an
                // AppCompatActivity; otherwise nothing visible happens. State 3 sets banned and 5
                // clears it; 4 sets the fragment flag and 6 clears it. Any other state, for
                // example 7, changes no flag but still gets the toast and the AllStopTimeEvent
                // carrying that state.
                if (state == 0 || state == 1 || state == 2) {
                    Activity activity = LifeCycleHelper.getInstance().getCurrentActivity();
                    if (activity instanceof AppCompatActivity) {
                        DialogManager.showBlocked(((AppCompatActivity) activity).getSupportFragmentManager(), state, msg);
                    }
                } else {
                    if (state == 3) {
                        CommonUtils.getInstance().setBanned(true);
                    } else if (state == 4) {
                        CommonUtils.getInstance().setFragment(true);
                    } else if (state == 5) {
                        CommonUtils.getInstance().setBanned(false);
                    } else if (state == 6) {
                        CommonUtils.getInstance().setFragment(false);
                    }
                    ToastKt.debugToast(msg);
                    //发消息让其他地方更新状态
                    EventBus.getDefault().post(new AllStopTimeEvent(state));
                }
            } catch (Exception e) {
                // Catches failures such as a missing data object or state value, so one bad
                // message does not stop message handling.
                LogUtils.error(TAG, "processEvent: ", e);
            }
        } else if (WsConstants.AccountEvent.USER_222.equals(event)) {
            //在线离线通知
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                // The online flag is stored in CommonUtils before the event is posted, so
                // listeners reading CommonUtils see the new value.
                boolean online = data.getBoolean("online");
                CommonUtils.getInstance().setOnline(online);
                //发消息让其他地方更新状态
                EventBus.getDefault().post(new OnlineStateEvent(online));
            } catch (Exception e) {
                LogUtils.error(TAG, "processEvent: ", e);
            }
        } else if (WsConstants.AccountEvent.USER_206.equals(event)) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                String msg = data.getString("msg");
                ToastKt.debugToast(msg);
            } catch (Exception e) {
                LogUtils.error(TAG, "processEvent: ", e);
            }
            // Outside the try, so the forced logout happens even if reading the message failed.
            StateHelper.logoutWithRedirect(true);
        }
        return event;
    }

    /**
     * Later private chat messages go to the new handler; the old one receives nothing more.
     */
    public void setOneChatHandler(TransferManager oneChatHandler) {
        this.oneChatHandler = oneChatHandler;
    }

    @Override
    protected void onConnectFailed() {
        // Every connect failure is reported with the fixed value 0.
        connector.notifyFailure(0);
    }

    @Override
    protected void onAfterConnect() {
        // The base class's post-connect work runs first. Then the broadcast handler is rebound on
        // the new connection; the null check exists because the field is not final.
        super.onAfterConnect();
        if (radioHandler != null) {
            radioHandler.rebind();
        }
    }

    @Override
    protected String getProtocolName() {
        // Name of the JSON field that carries the event name; onMessage reads it.
        return "key";
    }

    @Override
    protected String getDataKey() {
        // Name of the JSON field the base class uses for the message payload.
        return "message";
    }
}
