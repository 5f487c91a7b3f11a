/*
 * Keeps the state of the room the user is in across room activities, and is registered under an
 * ARouter route path. It joins a room over the API and hands the reply to a JoinRoomRequest. It
 * routes socket events and locally built chat messages through one main-looper Handler to a
 * RoomEventHelper. The expected order is enterRoom (which calls beginRoom and clearRoom), then
 * loadRoom, which either joins or restores the kept model; startRoom and refreshRoom each set a
 * readiness flag, and cached events are flushed once both are set. bindActivity detaches a
 * finishing activity but keeps the room. release2 tears everything down and sets released, which
 * the handler and the connection listener check before acting.
 */
package com.pelvotec.cn.activity.room.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.k.FlagMarker;
import com.ixrivex.common_data.callback.ErrorCallback;
import com.ixrivex.common_data.websocket.listener.EmptyConnectionListener;
import com.ixrivex.common_data.net.transformer.Transformers.ThrowingCallback;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomEventHelper;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.room.observer.VolumeChangeObserver;
import com.pelvotec.cn.activity.room.dialog.pk.PkInvitedDialogFragment;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.user.profile.UserInfo;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.websocket.WebSocketClient;
import com.pelvotec.cn.websocket.WsEmpty;
import com.pelvotec.cn.transfer.callback.EventCallback;
import com.pelvotec.cn.transfer.websocket.listener.RequestListener;
import com.pelvotec.cn.ui.widget.BellHelper;
import com.pelvotec.cn.base.event.EventMessage;
import com.pelvotec.cn.service.IRoomService;

import io.reactivex.functions.Consumer;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@Route(path = "/module/IRoomService")
public class RoomService implements IRoomSubService {
    private static final String TAG = "RoomService";
    /**
     * Shared with JoinRoomRequest: true while a limited gift page is due and not yet shown;
     * cleared when shown, by clearGiftPending and by release2.
     */
    boolean limitGiftPending;
    /**
     * Bound to the main looper in the constructor, so socket events and locally built chat
     * messages reach the event helper on the main thread.
     */
    private Handler mainHandler;
    /**
     * Message codes for mainHandler. ACTION carries an EventMessage parsed from a socket event,
     * ACTION_PROCESSED carries a RoomChatMessage built here, and OUTSIDE_PK carries no object.
     */
    private static final int MSG_TYPE_ACTION = 0x01;
    public static final int MSG_TYPE_B = 0x02;
    private static final int MSG_TYPE_C = 0x03;
    public static final int MSG_TYPE_LEAVE_ROOM = 0x04;
    public static final int MSG_TYPE_OUTSIDE_PK = 0x05;
    private static final int MSG_TYPE_ACTION_PROCESSED = 0x06;

    private RoomInfo.HomeInfo homeInfo;
    private RoomInfo.CurrentUser ownerInfo;
    /**
     * Package-private so JoinRoomRequest can reach it; created lazily by stopRoom and set to null
     * by releaseFields.
     */
    RoomView roomMidListener;
    private RoomMidView2 midView;
    private RoomSideView sideView;
    private RoomInfoHelper.ActionCallback pkListener;
    private VolumeChangeObserver volumeObserver;
    private CountDownTimer countDownTimer;


    private RoomInfo roomInfoModel;
    private String roomId;
    private RoomInfoRequest roomInfoRequest;
    private RoomEventHelper eventHelper;
    /**
     * Set by bindActivity and taken from the activity in loadRoom, cleared by clearRoom; when
     * true, a reload in JoinRoomRequest skips rebuilding views.
     */
    boolean activityFinishing;
    /**
     * Starts true, so the first enterRoom always goes through beginRoom; clearRoom sets it false
     * and release2 sets it back.
     */
    boolean released = true;

    /**
     * Written by JoinRoomRequest.scheduleLimitGift to delay the gift page; release2 cancels the
     * runnable and clears both.
     */
    Handler delayHandler;
    Runnable delayRunnable;
    private IRoomService.RoomListener roomListener;
    /**
     * Readiness pair: startRoom sets viewReady and refreshRoom sets dataReady; resetOldRoomModel
     * clears viewReady before each join, and clearRoom and release2 clear both.
     */
    private boolean viewReady;
    private boolean dataReady;
    /**
     * Counts rapid connection events for checkReconnectStorm; reset to 0 by each new join and
     * whenever two events are 2 seconds or more apart.
     */
    private int connectCount = 0;
    private final int maxReconnect = 3;

    private void checkAndLoadRoom() {
        // Works in either call order of startRoom and refreshRoom; only the second call of the
        // pair acts. Marking the model view-loaded switches later ACTION messages from batch to
        // direct handling.
        if (viewReady && dataReady) {
            if (roomInfoModel != null) {
                roomInfoModel.setViewLoadFinish();
            }
            RoomEventHelper eventHelper = this.eventHelper;
            if (eventHelper != null) {
                eventHelper.flushCachedEvents(roomId);
            }
        }
    }

    private void startExecutorMonitor() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    ScheduledThreadPoolExecutor executorService = WebSocketClient.getInstance().getExecutor();
                    if (executorService == null) {
                        LogUtils.info(TAG, "run: executorService == null");
                        break;
                    }
                    int activeCount = executorService.getActiveCount();
                    long completedTaskCount = executorService.getCompletedTaskCount();
                    long taskCount = executorService.getTaskCount();
                    long keepAliveTime = executorService.getKeepAliveTime(TimeUnit.SECONDS);
                    boolean isTerminated = executorService.isTerminated();
                    boolean isShutdown = executorService.isShutdown();
                    boolean isTerminating = executorService.isTerminating();

                    LogUtils.info(TAG, String.format("run: activeCount:%s completedTaskCount:%s taskCount:%s keepAliveTime:%s terminated:%s shutdown:%s terminating:%s ", activeCount, completedTaskCount, taskCount, keepAliveTime, isTerminated, isShutdown, isTerminating));
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Created lazily, so this never returns null. It builds a fresh helper after release2
     * has discarded the old one.
     */
    @NotNull
    private RoomEventHelper getEventHelper() {
        if (eventHelper == null) {
            eventHelper = new RoomEventHelper();
            LogUtils.info(TAG, "getEventHelper: roomEventHelper == null");
        }
        return eventHelper;
    }

    @SuppressLint("CheckResult")
    private void iniJoinRoomData(String roomId, RoomActivity activity, ErrorCallback failCallback, Consumer<RoomInfo> successConsumer) {
        LogUtils.info(TAG, "iniJoinRoomData() called with: roomId = [" + roomId + "], activity = [" + activity + "], failCallback = [" + failCallback + "], successConsumer = [" + successConsumer + "]");
        // Registers the socket event handler before the request exists; release2 unregisters the
        // same handler with false.
        ImHelper.getStateManager().setCallback(true, globalEventHandler);
        // A new request per join, so its loadCount starts at 0 and the first reply takes the
        // onRoomInfoLoaded path.
        roomInfoRequest = new JoinRoomRequest(this);
        roomInfoRequest.setSuccessCallback(successConsumer);
        roomInfoRequest.setFailCallback(failCallback);
        roomInfoRequest.setActivity(activity);
        // Resets the counter so reconnect bursts from an earlier room cannot end the new one.
        connectCount = 0;
        joinRoom(roomId);
    }

    private void beginRoom(String roomId) {
        this.roomId = roomId;
        // clearRoom sets released to false before the connection listener is attached, so the
        // listener's released check lets rejoins through for this room.
        clearRoom();
        ImHelper.getInstance().setConnectionListener(connectionListener);
    }

    final void initRoomBaseInfo(RoomInfo baseInfo) {
        // A null model leaves the previous home and owner info in place.
        if (baseInfo == null) {
            LogUtils.info(TAG, "initRoomBaseInfo: roomInfoModel == null");
            return;
        }
        homeInfo = baseInfo.getHomeInfoBean();
        ownerInfo = baseInfo.getUserInfo();
    }

    @SuppressLint("CheckResult")
    private void joinRoom(String roomId) {
        LogUtils.info(TAG, "joinRoom() called with: roomId = [" + roomId + "]");
        // Clears viewReady and drops a model whose view already finished loading, so events that
        // arrive during the join are batched again.
        resetOldRoomModel();
        // Server failures reported through the listener go to the room listener and the fail
        // callback, while stream errors go only to the fail callback. Each callback checks
        // roomInfoRequest, which release2 sets to null, so a reply arriving after release is
        // dropped.
        ApiHolder.getGuildDetailApi().joinHome(roomId).compose(ResponseTransformers.transformWithListener(new ThrowingCallback() {
            @Override
            public void onFailure(String message) throws Exception {
                if (roomListener != null) {
                    roomListener.onMessage(roomId, message);
                }
                if (roomInfoRequest != null && roomInfoRequest.getFailCallback() != null) {
                    roomInfoRequest.getFailCallback().onError(new Exception(message));
                }
            }
        })).subscribe(new Consumer<RoomInfo>() {
            @Override
            public void accept(RoomInfo roomInfoModel) throws Exception {
                if (roomInfoRequest != null) {
                    // Passes an empty message; onSuccess turns a null model into a failure and
                    // otherwise picks load or reload by its count.
                    roomInfoRequest.onSuccess("", roomInfoModel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                if (roomInfoRequest != null && roomInfoRequest.getFailCallback() != null) {
                    roomInfoRequest.getFailCallback().onError(new Exception(e));
                }
            }
        });
    }

    final void loadHomeUserInfo(RoomInfo roomInfo) {
        // Builds a silent chat message about the current user from the local profile, adds
        // new-user and duration fields from the room's owner info when present, and queues it as
        // ACTION_PROCESSED.
        RoomInfo.CurrentUser userInfo = roomInfo.getOwnerInfo();
        UserInfo myInfo = DbHelper.getMyInfo();
        RoomChatMessage msg = new RoomChatMessage();
        msg.setSilent(true);
        msg.setSex(myInfo.getSex());
        msg.setScreenNotify(myInfo.getUserId());

        msg.setNobleId(myInfo.getNobleId());
        msg.setNickname(myInfo.getNickname());
        msg.setGradeIcon(myInfo.getGradeIcon());
        msg.setType(myInfo.getGradeId());

        msg.setBirthDay(myInfo.isBirthDay());

        msg.setGradeWelcomeColor(myInfo.getGradeWelcomeColor());
        msg.setNickNameColors(myInfo.getGradeNicknameColor());

        if (userInfo != null) {
            String temp = "" + userInfo.getAuthor();
            msg.setNewUser(userInfo.isNew());
            msg.setDuration(userInfo.getAuthor());
        }
        msg.setKey("home101");
        msg.setMessageType(1);
        // Queued rather than handed over directly: the event helper sees it on the main thread,
        // and the handler drops it if release2 runs before delivery.
        Message message = mainHandler.obtainMessage();
        message.what = MSG_TYPE_ACTION_PROCESSED;
        message.obj = msg;
        mainHandler.sendMessage(message);
    }

    /**
     * Wraps the room notice in a chat message with key screen_notify_info; any exception, such as
     * a null model, is logged and the message is skipped.
     */
    final void loadNotifyInfo(RoomInfo roomInfo) {

        try {
            String notifyInfo = roomInfo.getNotify();
            RoomChatMessage msg = new RoomChatMessage();
            msg.setScreenNotify(DbHelper.getUserId2());
            msg.setKey("screen_notify_info");
            msg.setMessage(notifyInfo);

            Message message = mainHandler.obtainMessage();
            message.what = MSG_TYPE_ACTION_PROCESSED;
            message.obj = msg;
            mainHandler.sendMessage(message);
        } catch (Exception e) {
            LogUtils.error(TAG, "loadNotifyInfo: ", e);
        }
    }

    final void loadHomeDescInfo(RoomInfo roomInfo) {

        try {
            // A missing home info throws here, and the catch skips the description message.
            String homeDesc = roomInfo.getHomeInfoBean().getHomeDesc();
            RoomChatMessage msg = new RoomChatMessage();
            msg.setScreenNotify(DbHelper.getUserId2());
            msg.setKey("screen_notify_info2");
            msg.setMessage(homeDesc);

            Message message = mainHandler.obtainMessage();
            message.what = MSG_TYPE_ACTION_PROCESSED;
            message.obj = msg;
            mainHandler.sendMessage(message);
        } catch (Exception e) {
            LogUtils.error(TAG, "loadNotifyInfo: ", e);
        }
    }

    private void registerVolumeObserver() {
        LogUtils.info(TAG, "registerVolumeObserver() called");
        // A new observer on each loadRoom, unregistered by bindActivity; volume changes reach the
        // mid listener only while one exists.
        volumeObserver = new VolumeChangeObserver(AppBase.getApp());
        volumeObserver.setListener(new VolumeChangeObserver.VolumeListener() {
            @Override
            public void onVolumeChanged(int streamType, int streamValue, int streamMaxValue) {
                if (roomMidListener != null) {
                    roomMidListener.setVolume(streamType, streamValue, streamMaxValue);
                }
            }
        });
        volumeObserver.register();
    }

    /**
     * roomId becomes an empty string, and together with released this makes isInRoom return false
     * for every id.
     */
    private void releaseFields() {
        LogUtils.info(TAG, "release() called");
        roomId = "";
        roomMidListener = null;
        pkListener = null;
        midView = null;
        roomInfoModel = null;
        roomInfoRequest = null;
        sideView = null;
        homeInfo = null;
        ownerInfo = null;
    }

    final void releasePlaceLayout() {
        try {
            // Does nothing without a mid listener. Otherwise it shows the guide and releases the
            // registered mid view, then clears that reference so a second call skips it.
            if (roomMidListener == null) {
                LogUtils.debug(TAG, "releasePlaceLayout: roomMidListener null ");
                return;
            }
            roomMidListener.showGuide();
            if (midView != null) {
                midView.releaseLayout();
                midView = null;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "releasePlaceLayout: ", e);
        }
    }

    private void resetOldRoomModel() {
        LogUtils.info(TAG, "resetOldRoomModel: ");
        viewReady = false;
        if (roomInfoModel != null && roomInfoModel.isViewLoadFinish()) {
            roomInfoModel = null;
        }
    }

    /**
     * Reattaches a kept room to an activity or to new data. With isLoadView, an activity is
     * required and success is reported; isForceBind picks bindContext with the model over
     * setContext alone. Without isLoadView, only a forced bind touches the listener, and no
     * success callback runs. Example: loadRoom with a kept model passes true and false, so only
     * setContext, onResume and the success callback run. Early returns skip autoLogin; any
     * exception goes to failCallback.
     */
    final void restoreRoom(boolean isLoadView, boolean isForceBind, RoomActivity activity, RoomInfo roomInfoModel, Consumer<RoomInfo> successConsumer, ErrorCallback failCallback) {
        try {
            if (roomMidListener == null) {
                LogUtils.debug(TAG, "restoreRoom: roomMidListener null ");
                return;
            }
            initRoomBaseInfo(roomInfoModel);
            if (isLoadView) {
                if (activity == null) {
                    LogUtils.info(TAG, "restoreRoom: activity == null");
                    return;
                }
                LogUtils.info(TAG, "restoreRoom: isLoadView");
                if (isForceBind) {
                    roomMidListener.bindContext(activity, roomInfoModel);
                } else {
                    roomMidListener.setContext(activity);
                }
                roomMidListener.onResume();
                successConsumer.accept(roomInfoModel);
            } else {
                if (isForceBind) {
                    roomMidListener.bindRoomData(roomInfoModel);
                    roomMidListener.onResume();
                }
            }
            ImHelper.autoLogin();
        } catch (Exception e) {
            failCallback.onError(e);
        }
    }

    @Override
    public void setMicEnabled(boolean isOpen) {
        try {
            if (roomMidListener != null) {
                roomMidListener.setSoundEnabled(isOpen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leaveRoom() {
        // obtainMessage sets mainHandler as the target, so sendToTarget queues this code on the
        // main looper.
        Message message = mainHandler.obtainMessage();
        message.what = MSG_TYPE_LEAVE_ROOM;
        message.sendToTarget();
    }

    @Override
    public void enterRoom(String roomId) {
        LogUtils.info(TAG, "setReqInfo() called with: roomId = [" + roomId + "]");
        // An id rejected by anyNull returns without touching any state.
        if (CommonUtils.anyNull(new String[]{roomId})) {
            LogUtils.warn(TAG, "setReqInfo: roomId roomTypeId exist empty");
            return;
        }
        // After release, any id starts a fresh room. While live, the same id changes nothing, so
        // the model and views are kept. A different id mutes sound through setFloating(false) and
        // drops the model, so the next loadRoom joins instead of restoring.
        if (released) {
            beginRoom(roomId);
        } else {
            if (!roomId.equals(this.roomId)) {
                setFloating(false);
                roomInfoModel = null;
                beginRoom(roomId);
            }
        }
    }

    @Override
    public void sendRoomMessage(String eventName, JSONObject jsonObject) {
        LogUtils.info(TAG, "processGlobalEvent: ");
        // Lets callers inject an event as if it came from the socket; it is routed by event name
        // in the same way.
        globalEventHandler.onEvent(eventName, jsonObject);
    }

    @Override
    public boolean isInRoom(String roomId) {
        // True only for the live room with a matching non-empty id; a null argument gives false.
        return !released && !TextUtils.isEmpty(this.roomId) && this.roomId.equals(roomId);
    }

    @Override
    public void release2() {
        // Order matters: the socket handler is unregistered first so no new events are queued,
        // then timers, request callbacks, event helper, connection listener, fields and flags are
        // cleared, the gift runnable is cancelled, and the room listener hears onClose last.
        // Messages already queued are dropped by the handler's released check.
        LogUtils.info(TAG, "release2() called");
        ImHelper.getStateManager().setCallback(false, globalEventHandler);
        CommonUtils.getInstance().release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (roomInfoRequest != null) {
            // Resets loadCount and clears the activity and callbacks before releaseFields drops
            // the request itself.
            roomInfoRequest.release3();
        }
        if (eventHelper != null) {
            eventHelper.reset();
            eventHelper = null;
        }
        ImHelper.getInstance().setConnectionListener(null);
        releaseFields();
        released = true;
        viewReady = false;
        dataReady = false;
        LifeCycleHelper.getInstance2().clearRoomService();
        this.limitGiftPending = false;
        if (delayHandler != null) {
            if (delayRunnable != null) {
                // Removing the runnable stops a pending gift page from appearing after release;
                // clearing delayHandler lets the next join schedule again.
                delayHandler.removeCallbacks(delayRunnable);
                delayHandler = null;
                delayRunnable = null;
            }
        }
        if (roomListener != null) {
            roomListener.onClose();
        }
    }

    @Override
    public void setRoomInfoModel(RoomInfo roomInfoModel) {
        this.roomInfoModel = roomInfoModel;
    }

    @Override
    public void setStatusListener(RoomInfoHelper.ActionCallback pkListener) {
        this.pkListener = pkListener;
    }

    @Override
    public RoomInfo.HomeInfo getRoomInfo() {
        return homeInfo;
    }

    @Override
    public void hide() {
        if (pkListener != null) {
            pkListener.onFinish();
        }
    }

    @Override
    public void destroy3() {
        if (pkListener != null) {
            pkListener.onAction();
        }
    }

    @Override
    public void show() {
        if (roomMidListener != null) {
            roomMidListener.onDestroy();
        }
    }

    @Override
    @Nullable
    public RoomView getSeatInfo() {
        return roomMidListener;
    }


    @Override
    public boolean isShowing() {
        return released;
    }

    @Override
    public void addRoomListener(RoomOnlineListener roomOnlineListener) {
        // getEventHelper builds a new helper if release2 discarded the old one.
        getEventHelper().loadChatPage(roomOnlineListener);
    }

    @Override
    public void init(Context context) {
        LogUtils.info(TAG, "init() called with: context = [" + context + "]");
    }

    @Override
    public int getOnlineCount() {
        return 0;
    }

    /**
     * 网络请求
     */
    abstract class RoomInfoRequest extends RequestListener<RoomInfo> {

        private RoomActivity activity;
        private Consumer<RoomInfo> successCallback;
        private ErrorCallback failCallback;
        /**
         * Number of non-null replies handled; 0 means the next reply is a first load. release3
         * sets it back to 0.
         */
        private int loadCount = 0;

        public void clear() {
            activity = null;
            successCallback = null;
            failCallback = null;
        }

        public RoomActivity getActivity() {
            return activity;
        }

        public ErrorCallback getFailCallback() {
            return failCallback;
        }

        public Consumer<RoomInfo> getSuccessCallback() {
            return successCallback;
        }

        public void release3() {
            loadCount = 0;
            setResultListener(null);
            clear();
        }

        public void setActivity(RoomActivity activity) {
            this.activity = activity;
        }

        public void setFailCallback(ErrorCallback failCallback) {
            this.failCallback = failCallback;
        }

        public void setSuccessCallback(Consumer<RoomInfo> successCallback) {
            this.successCallback = successCallback;
        }


        @Override
        public void onSuccess(String msg, final RoomInfo result) throws Exception {
            // A null reply is reported as a failure and does not advance loadCount, so the next
            // reply still counts as a first load.
            if (result == null) {
                onFailure(msg, null, "roomInfoModel == null");
                return;
            }
            if (loadCount > 0) {
                onRoomInfoReloaded(msg, result);
            } else {
                onRoomInfoLoaded(msg, result);
            }
            // Counted after the handler returns; both handlers catch their own exceptions, so a
            // failed first load still makes later replies reloads.
            loadCount++;
        }

        public abstract void onRoomInfoLoaded(String msg, RoomInfo result);

        public abstract void onRoomInfoReloaded(String msg, RoomInfo result);

    }

    /**
     * Registered with the IM state manager in iniJoinRoomData and removed in release2;
     * sendRoomMessage also calls it directly.
     */
    private EventCallback<JSONObject> globalEventHandler = new EventCallback<JSONObject>() {

        private void handleEventMessage(String event, JSONObject jsonObject) {
            try {
                // Parses on the calling thread and runs the message's own extraction steps before
                // handing it to mainHandler; a parse error is logged and that event is dropped.
                EventMessage eventMessage = jsonObject.toJavaObject(EventMessage.class);
                eventMessage.extraText();
                eventMessage.loadSubData();
                Message message = mainHandler.obtainMessage();
                message.what = MSG_TYPE_ACTION;
                message.obj = eventMessage;
                mainHandler.sendMessage(message);
            } catch (Exception e) {
                LogUtils.error(TAG, "eventSuccess: events: " + event, e);
            }
        }

        private void showServerMessage(JSONObject jsonObject) {
            // Shows data.msg as a toast; without a data object nothing is shown.
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                String msg = data.getString("msg");
                showToast(msg);
            }
        }

        @Override
        public WsEmpty onEvent(String event, JSONObject jsonObject) {

            // Event names are matched as they stand; every other event becomes an ACTION message.
            // The method always returns null.
            if ("user410".equals(event)) {
                handlePkInvite(jsonObject);
            } else if ("user415".equals(event)) {
                showServerMessage(jsonObject);
            } else {
                handleEventMessage(event, jsonObject);
            }
            return null;
        }
    };

    public void handlePkInvite(JSONObject jsonObject) {
        // Needs a data object with a non-empty blueHomeId; the two head values may be null and are
        // passed on unchanged.
        if (jsonObject == null || !jsonObject.containsKey("data")) {
            LogUtils.info(TAG, "setOutsidePkInvite: data == null");
            return;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        String blueHomeHead = data.getString("blueHomeHead");
        String redHomeHead = data.getString("redHomeHead");
        String blueHomeId = data.getString("blueHomeId");
        if (TextUtils.isEmpty(blueHomeId)) {
            LogUtils.warn(TAG, "setOutsidePkInvite: blueHomeId is null");
            return;
        }
        // With a FlagMarker activity on top, the invite counts only when it targets the current
        // room's home id, and no dialog is shown. With any other top activity, the alert and
        // OUTSIDE_PK message always happen, and a dialog offers to open the inviting room.
        if (LifeCycleHelper.getInstance2().getTopActivity() instanceof FlagMarker) {
            if (getRoomInfo() == null) {
                LogUtils.warn(TAG, "setPkInvited: getHomeInfo()  null");
                return;
            }
            if (TextUtils.equals(blueHomeId, getRoomInfo().getId())) {
                BellHelper.getInstance().playAlert();
                // Posts MSG_TYPE_OUTSIDE_PK, which records the invite on the model and hides the
                // room info view.
                reconnect();
            } else {
                LogUtils.info(TAG, "setPkInvited: 邀请PK 房间id 不相同");
            }
        } else {
            BellHelper.getInstance().playAlert();
            reconnect();
            Activity visibleActivity = LifeCycleHelper.getInstance2().getTopActivity();
            // Without a FragmentActivity on top, no dialog appears, but the alert and message have
            // already been sent.
            if (visibleActivity instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) visibleActivity).getSupportFragmentManager();
                PkInvitedDialogFragment pkInvitedDialogFragment = new PkInvitedDialogFragment();
                pkInvitedDialogFragment.setData(blueHomeHead, blueHomeId, redHomeHead);
                pkInvitedDialogFragment.setSkipToRoomListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoomActivity.openRoom(blueHomeId);
                    }
                });
                pkInvitedDialogFragment.show(supportFragmentManager, "pk_invited_dialog");
            }
        }
    }


    @Override
    public void setRoomListener(IRoomService.RoomListener listener) {
        roomListener = listener;
    }

    @Override
    public void startRoom() {
        viewReady = true;
        checkAndLoadRoom();
    }

    @Override
    public void stopRoom() {
        // Creates the mid listener once, from this service and the event helper, then registers it
        // as the helper's room state. Both JoinRoomRequest's first load and loadRoom's restore
        // path call it.
        if (roomMidListener == null) {
            roomMidListener = new RoomMidListenerImpl(this, getEventHelper());
        }
        // When the listener already existed and release2 had dropped the helper, eventHelper is
        // null here and registration is skipped.
        if (eventHelper != null) {
            eventHelper.setRoomState(roomMidListener);
        }
    }

    @Override
    public void clearRoom() {
        // Marks the service live and resets readiness but keeps roomInfoModel, which is what lets
        // loadRoom restore instead of rejoining.
        activityFinishing = false;
        released = false;
        viewReady = false;
        dataReady = false;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void bindActivity(Activity activity) {
        LogUtils.info(TAG, "finishActivity: ");
        // Skip when the mid view belongs to a different activity
        if (midView instanceof View && ((View) midView).getContext() != activity) {
            LogUtils.info(TAG, "finishActivity: 过滤异常onDestroy ");
            return;
        }
        if (volumeObserver != null) {
            volumeObserver.unregister();
        }

        if (roomMidListener != null) {
            releasePlaceLayout();
        }

        if (roomInfoRequest != null) {
            roomInfoRequest.clear();
        }

        getEventHelper().clearChatPage();
        pkListener = null;
        sideView = null;
        activityFinishing = true;
    }


    @Override
    public void setFloating(boolean isOpen) {
        if (roomMidListener != null) {
            roomMidListener.setSoundEnabled(isOpen);
        }
    }

    @Override
    public void loadRoom(String roomId, RoomActivity activity, ErrorCallback failCallback, Consumer<RoomInfo> successConsumer) {
        getEventHelper().createChatPage();
        // Taken from the activity so that a later reload skips view work for an activity that is
        // already finishing.
        activityFinishing = activity.isFinishing();
        // With no model (first load, a different room, or a model dropped by resetOldRoomModel), a
        // full join runs. Otherwise the request is pointed at the new activity and callbacks, and
        // restoreRoom(true, false) reattaches without fetching data.
        if (roomInfoModel == null) {
            iniJoinRoomData(roomId, activity, failCallback, successConsumer);
        } else {
            if (roomInfoRequest != null) {
                roomInfoRequest.setActivity(activity);
                roomInfoRequest.setSuccessCallback(successConsumer);
                roomInfoRequest.setFailCallback(failCallback);
            }
            stopRoom();
            restoreRoom(true, false, activity, roomInfoModel, successConsumer, failCallback);
        }
        // Registered on both paths; bindActivity unregisters it when the activity goes away.
        registerVolumeObserver();
    }

    @Override
    public void addUpdateListener(RoomMidView2 listener) {
        midView = listener;
    }


    public void showToast(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void addOnlineListener(RoomSideView listener) {
        this.sideView = listener;
    }


    public void clearGiftPending() {
        limitGiftPending = false;
    }

    @Override
    public void refreshRoom() {
        dataReady = true;
        checkAndLoadRoom();
    }

    public RoomViewCallback getRoomLayoutEvents() {
        return getEventHelper().getViewHandler();
    }

    @Override
    public void reconnect() {
        // Posts MSG_TYPE_OUTSIDE_PK to the main handler; no join or socket call is made here.
        Message message = mainHandler.obtainMessage();
        message.what = MSG_TYPE_OUTSIDE_PK;
        message.sendToTarget();
    }

    @Override
    public void attachView(View view) {
        // A view implementing both interfaces is registered in both roles.
        if (view instanceof RoomMidView2) {
            addUpdateListener((RoomMidView2) view);
        }
        if (view instanceof RoomSideView) {
            addOnlineListener((RoomSideView) view);
        }
    }

    @Override
    public RoomInfo getChatMsgListener() {
        return roomInfoModel;
    }


    public RoomService() {
        // Built once per service; every branch runs on the main looper. ACTION and
        // ACTION_PROCESSED are ignored after release, while OUTSIDE_PK only checks its two fields
        // for null.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TYPE_ACTION) {
                    try {
                        // Messages queued before release2 set released are dropped here,
                        // not handed to a reset event helper.
                        if (released) {
                            return;
                        }
                        final EventMessage eventMessage = (EventMessage) msg.obj;
                        // isBatch is true when there is no model, or until checkAndLoadRoom marks
                        // the model's view as loaded; the helper then takes its batch path.
                        boolean isBatch = roomInfoModel == null || !roomInfoModel.isViewLoadFinish();
                        getEventHelper().handleMsgAction(eventMessage, isBatch);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "MSG_TYPE_ACTION: ", e);
                    }
                } else if (msg.what == MSG_TYPE_ACTION_PROCESSED) {
                    try {
                        if (released) {
                            return;
                        }
                        RoomChatMessage roomChatMessage = (RoomChatMessage) msg.obj;
                        getEventHelper().onMsgProcessed(roomChatMessage);
                    } catch (Exception e) {
                        LogUtils.error(TAG, "MSG_TYPE_ACTION_PROCESSED: ", e);
                    }
                } else if (msg.what == MSG_TYPE_OUTSIDE_PK) {
                    // Records the invite on the model and hides the room info view when a mid
                    // listener exists.
                    if (roomInfoModel != null) {
                        roomInfoModel.addOutsidePkInvite();
                    }
                    if (roomMidListener != null) {
                        roomMidListener.isShowing();
                        getEventHelper().getViewHandler().hideRoomInfo();
                    }
                }
            }
        };
    }

    /**
     * Attached in beginRoom and detached in release2; each connection event from the IM layer may
     * trigger a rejoin of the current room.
     */
    EmptyConnectionListener connectionListener = new EmptyConnectionListener() {
        long lastConnectTime = 0;

        // Counts reconnects within 2s of each other and ends the room after too many
        private boolean checkReconnectStorm() {
            long currentTime = System.currentTimeMillis();
            // Example: lastConnectTime starts at 0, so the first event is far apart and resets the
            // count to 0. Three more events, each under 2 s after the one before, raise it to 1, 2
            // and 3. At 3 the seat view's onEnd runs and the rejoin is skipped, as for any further
            // rapid event.
            long interval = Math.abs(lastConnectTime - currentTime);
            if (interval < 2000) {
                connectCount++;
                LogUtils.info(TAG, String.format("connection: %s", connectCount));
            } else {
                LogUtils.info(TAG, "connection: reset");
                connectCount = 0;
            }
            lastConnectTime = System.currentTimeMillis();
            if (connectCount >= maxReconnect) {
                RoomView seatInfo = getSeatInfo();
                if (seatInfo != null) {
                    seatInfo.onEnd();
                }
                return true;
            }
            return false;
        }

        @Override
        public void close() {
            super.close();
        }

        @Override
        public void connection() {
            // Ignored after release2. Otherwise each accepted event rejoins the current roomId,
            // and because the request's loadCount is already above 0, the reply is handled as a
            // reload.
            if (released) {
                return;
            }
            if (checkReconnectStorm()) {
                return;
            }
            joinRoom(roomId);
        }
    };

    public void addRoomLayoutEvent(RoomViewCallback layoutEvent) {
        this.getEventHelper().setViewHandler(layoutEvent);
    }
    /**
     * Middle room view registered through attachView or addUpdateListener; releasePlaceLayout
     * calls releaseLayout and then drops the reference.
     */
    public interface RoomMidView2 {
        void releaseLayout();

        void destroy();
    }

    /**
     * Side view registered through attachView or addOnlineListener; bindActivity and releaseFields
     * drop it.
     */
    public interface RoomSideView {
        void refresh();
    }
}
