package com.pelvotec.cn.activity.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.PasswordDialogFragment;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.ixrivex.common_data.view.list.binder.DataBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.room.dialog.BottomMenuDialog;
import com.pelvotec.cn.activity.room.dialog.CommentRoomDialog;
import com.pelvotec.cn.activity.room.dialog.ExitRoomDialog;
import com.pelvotec.cn.activity.room.dialog.RoomCommentDialogs;
import com.pelvotec.cn.activity.room.dialog.GiftDialogExt;
import com.pelvotec.cn.activity.room.dialog.RoomChatDialog;
import com.pelvotec.cn.activity.room.dialog.RoomTopMoreDialog;
import com.pelvotec.cn.activity.room.dialog.BroadcastHallDialog;
import com.pelvotec.cn.activity.room.dialog.WelcomeMsgDialog;
import com.pelvotec.cn.activity.room.dialog.SkimmerBottleDialog;
import com.pelvotec.cn.activity.room.dialog.SkyFallBoxDialog;
import com.pelvotec.cn.activity.room.dialog.guard.GuardDialog;
import com.pelvotec.cn.activity.room.dialog.roomrank.RoomRankDialog;
import com.pelvotec.cn.activity.room.dialog.author.AuthorManageDialog;
import com.pelvotec.cn.activity.room.dialog.author.BannedManageDialog;
import com.pelvotec.cn.activity.room.dialog.author.BlackListDialog;
import com.pelvotec.cn.activity.room.dialog.author.SeatStatisticDialog;
import com.pelvotec.cn.activity.room.dialog.ksong.KSongChooseDialog;
import com.pelvotec.cn.activity.room.dialog.mic.MicEmbraceDialog;
import com.pelvotec.cn.activity.room.dialog.ksong.KSongSetDialog;
import com.pelvotec.cn.activity.room.dialog.pk.RoomInsidePkDialogFragment;
import com.pelvotec.cn.activity.room.dialog.pk.RoomPkDialogFragment;
import com.pelvotec.cn.activity.room.dialog.pk.o.PkResultDialog;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.room.listener.MidListenerReplaceImpl;
import com.pelvotec.cn.activity.room.main.v.RoomSendMsgHelper;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.activity.room.view.FloatKSongChooseView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.activity.room.dialog.userinfocard.UserInfoCardDialog;
import com.pelvotec.cn.dialog.UserWarnDialog;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.message.MicUser;
import com.pelvotec.cn.message.NobleConfig;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.room.ksong.KSongSetting;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.sysavia.common_lib.j.SimpleObserver;

import io.reactivex.functions.Consumer;

/**
 * The room's presenter: holds the room model, the seat list, the current user's state and the
 * room API for one room, answers the room views' questions about roles and seats, and sends the
 * seat, mic, chat and admin actions to the server. Calls it does not handle itself fall back to
 * the logging defaults of MidListenerReplaceImpl.
 */
public class RoomMidListenerImpl extends MidListenerReplaceImpl {
    private static final String TAG = "RoomMidListenerImpl";
    // Room roles as the seat and state helpers read them: 1 owner, 2 host, 3 admin, 8 patrol.
    private static final int AUTHOR_OWNER = 1;
    private static final int AUTHOR_HOST = 2;
    private static final int AUTHOR_ADMIN = 3;
    private static final int AUTHOR_SUPER = 8;

    private final RoomService roomService;
    private final RoomEventHelper eventHelper;
    private Context context;
    private RoomInfo roomInfo;
    private RoomInfo.HomeInfo homeInfo;
    private RoomInfo.CurrentUser userInfo;
    private SeatManager seatManager;
    private RoomUserStateHelper userStateHelper;
    private final RoomTypeHelper roomTypeHelper = new RoomTypeHelper();
    private final TimerHelper roomTimer = new TimerHelper(TimerHelper.UNIT_SECONDS, 0, TimerHelper.MODE_COUNT_DOWN, "");
    private final RoomInfoHelper roomInfoHelper;
    private boolean soundEnabled = true;
    // The public screen: whether it follows new lines (it is at its bottom), and the lines that came while it did not.
    private boolean chatAtBottom = true;
    private int unreadCount;
    // The room's gift panel, kept so that the combo button can send its last blind box again.
    private GiftDialogExt giftDialogExt;
    private final TimerHelper goddessTimer = new TimerHelper(TimerHelper.UNIT_SECONDS, 0, TimerHelper.MODE_COUNT_DOWN, "");
    private final TimerHelper throneTimer = new TimerHelper(TimerHelper.UNIT_SECONDS, 0, TimerHelper.MODE_COUNT_DOWN, "");
    private FloatKSongChooseView.FloatPosition ksFloatPosition;
    RoomNetRequest roomApi;
    FragmentManager fragmentManager;

    public RoomMidListenerImpl(RoomService roomService, RoomEventHelper eventHelper) {
        this.roomService = roomService;
        this.eventHelper = eventHelper;
        this.roomInfoHelper = new RoomInfoHelper(this);
    }

    /**
     * Binder for one row of the arrange-mic lists: avatar, name and, for room managers, a button
     * that takes the queued user up to the seat the list was opened for.
     */
    public static DataBinder<Object, MicUser> createArrangeMicAdapter(RoomMidListenerImpl presenter, int index, boolean isExchange) {
        return (parent, holder, item, position) -> {
            CommonUtils.loadImage(holder.getItemView().getContext(), item.getAvatar(), holder.<ImageView>findView(R.id.iv_avatar));
            holder.<TextView>findView(R.id.tv_name).setText(item.getNickname());
            holder.setVisible(R.id.tv_up_mic, presenter != null && presenter.canManageRoom());
            holder.findView(R.id.tv_up_mic).setOnClickListener(v -> applyMicForUser(item.getUserId(), isExchange, index, presenter));
        };
    }

    /**
     * Takes a user up to a seat (-1: the first free one). Returns false when there is no room.
     */
    @SuppressLint("CheckResult")
    public static boolean applyMicForUser(String userId, boolean isExchange, int seatIndex, RoomMidListenerImpl presenter) {
        if (presenter == null || presenter.homeInfo == null || TextUtils.isEmpty(userId)) {
            LogUtils.warn(TAG, "applyMicForUser: no room");
            return false;
        }
        ApiHolder.getGuildDetailApi().upMic(Integer.parseInt(presenter.getRoomId()), seatIndex,
                        Integer.parseInt(presenter.getUserId()), Integer.parseInt(userId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast(isExchange ? "已换麦" : "已抱上麦"));
        return true;
    }

    // ---- binding to a room and a screen

    @Override
    public void bindContext(Context context, RoomInfo info) {
        setContext(context);
        bindRoomData(info);
    }

    /** The joined room's data is bound: the service may hand on the room events it held back. */
    @Override
    public void bindRoomInfo(Context context, RoomInfo info) {
        bindContext(context, info);
        // The room's audio channel: the engine set up for this room and joined unless it is the channel already joined.
        RoomVoiceHelper voice = RoomVoiceHelper.getInstance();
        voice.config(context.getApplicationContext(), info, userStateHelper);
        if (!voice.isSameChannel()) {
            voice.joinChannel2(info.getAgora().getAccessToken(), info.getAgora().getAgoraId());
        }
        roomService.refreshRoom();
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        this.fragmentManager = context instanceof FragmentActivity
                ? ((FragmentActivity) context).getSupportFragmentManager() : null;
    }

    /** home106: the room's settings were saved (房间设置): its name, cover, background and intro. */
    @Override
    public void setUserPanel(RoomInfo.HomeInfo info) {
        if (homeInfo != null && info != null) {
            homeInfo.setHomeName(info.getHomeName());
            homeInfo.setHomeHead(info.getHomeHead());
            homeInfo.setHomeImg(info.getHomeImg());
            homeInfo.setHomeImgId(info.getHomeImgId());
            homeInfo.setHomeDesc(info.getHomeDesc());
        }
    }

    @Override
    public void bindRoomData(RoomInfo info) {
        this.roomInfo = info;
        this.homeInfo = info.getHomeInfoBean();
        this.userInfo = info.getUserInfo();
        if (roomApi == null) {
            roomApi = new RoomNetRequest(info);
        } else {
            roomApi.setRoomInfo(info);
        }
        seatManager = new SeatManager(homeInfo, info.getSeatUserList());
        userStateHelper = new RoomUserStateHelper(homeInfo, userInfo);
        userStateHelper.setOwner(isRoomOwner());
        userStateHelper.setAdmin(isRoomAdmin());
        RoomInfo.SeatUser mySeat = seatManager.getUserPlace(getUserId());
        userStateHelper.setOnPlaceWithUser(mySeat != null, mySeat);
        roomTypeHelper.setRoomTypeInfo(homeInfo.getPid(), homeInfo.getTemplateId(), homeInfo.getHomeTypeId(), isRoomOwner(), homeInfo);
        roomTypeHelper.setViewer(isAdmin(), isRoomHost(), mySeat != null);
    }

    @Override
    public void onResume() {
        RoomVoiceHelper.getInstance().setSpeakerphone(soundEnabled);
    }

    @Override
    public void onDestroy() {
        context = null;
        fragmentManager = null;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        RoomVoiceHelper.getInstance().setSpeakerphone(enabled);
    }

    @Override
    public void setVolume(int streamType, int streamValue, int streamMaxValue) {
        RoomVoiceHelper.getInstance().onVolumeChanged(streamType, streamValue, streamMaxValue);
    }

    // ---- model and helpers

    @Override
    public RoomInfo getRoomData() {
        return roomInfo;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public RoomInfo getRoomInfoModel() {
        return roomInfo;
    }

    @Override
    public RoomInfo getMicInfo() {
        return roomInfo;
    }

    @Override
    public RoomInfo.HomeInfo getHomeInfo() {
        return homeInfo;
    }

    @Override
    public RoomInfo.HomeInfo getCurrentUser() {
        return homeInfo;
    }

    @Override
    public RoomInfo.CurrentUser getUserInfo() {
        return userInfo;
    }

    @Override
    public RoomInfo.KSongFlowInfo getVoiceBean() {
        return RoomVoiceHelper.getInstance().getVoiceBean();
    }

    /** Whether my mic may be open: the room answers from its voice state. */
    @Override
    public com.pelvotec.cn.data.model.room.KSongResBean getLiveConfig() {
        return roomInfo;
    }

    @Override
    public SeatManager getRoomHandler() {
        return seatManager;
    }

    @Override
    public SeatManager getPlaceListHelper() {
        return seatManager;
    }

    @Override
    public SeatManager getRoomPlaceListHelper() {
        return seatManager;
    }

    public SeatManager getSeatListHelper() {
        return seatManager;
    }

    /** The room's PK clock: one countdown at a time, told each second to the PK view that started it. */
    @Override
    public TimerHelper getRoomManager() {
        return roomTimer;
    }

    @Override
    public void onRoomEvent(int seconds, TimerHelper.TimerCallbackAdapter callback) {
        roomTimer.setup(TimerHelper.UNIT_SECONDS, seconds, TimerHelper.MODE_COUNT_DOWN, "");
        roomTimer.setListener(callback);
    }

    /** The goddess hour is open: its remaining seconds count down on the room's goddess banner. */
    @Override
    public void startGoddessTime(GoddessStatus status) {
        goddessTimer.setup(TimerHelper.UNIT_SECONDS, status.getCurrentTime(), TimerHelper.MODE_COUNT_DOWN, "");
        goddessTimer.setListener(new TimerHelper.TimerCallbackAdapter() {
            @Override
            public void update(String text, int seconds) {
                getRoomListener().showToast(text);
            }
        });
    }

    /** The goddess banner is bound in its open state: its countdown runs as after the open event. */
    @Override
    public void showGameResult(GoddessStatus status) {
        startGoddessTime(status);
    }

    /** The lucky throne's draw is near (luckTimeShow): its countdown runs on the throne. */
    @Override
    public void setGiftInfo(RoomInfo.LuckyInfo luckyInfo) {
        throneTimer.setup(TimerHelper.UNIT_SECONDS, luckyInfo.getStateInfo().getCountdownTime(), TimerHelper.MODE_COUNT_DOWN, "");
        throneTimer.setListener(new TimerHelper.TimerCallbackAdapter() {
            @Override
            public void update(String text, int seconds) {
                getRoomListener().setSeatCount(seconds);
            }
        });
    }

    /** The lucky throne shows its progress or its open draw again: the throne's countdown stops. */
    @Override
    public void closeRoom() {
        throneTimer.stop();
    }

    /** The room's game state (ready users, game state) as the room info holds it. */
    @Override
    public RoomInfo.ReadyInfo getRoomBean() {
        return roomInfo.getGameInfo();
    }

    @Override
    public RoomNetRequest getSeatManager() {
        return roomApi;
    }

    @Override
    public RoomNetRequest getRoomNetRequest() {
        return roomApi;
    }

    public RoomNetRequest getRoomApi() {
        return roomApi;
    }

    @Override
    public RoomUserStateHelper getSeatDialog() {
        return userStateHelper;
    }

    @Override
    public RoomUserStateHelper getUserStateHelper() {
        return userStateHelper;
    }

    public RoomUserStateHelper getMicHelper() {
        return userStateHelper;
    }

    @Override
    public RoomTypeHelper getRoomIdentity() {
        return roomTypeHelper;
    }

    @Override
    public RoomInfoHelper getRoomConfig() {
        return roomInfoHelper;
    }

    @Override
    public RoomInfoHelper getRoomInfoHelper() {
        return roomInfoHelper;
    }

    @Override
    public RoomVoiceHelper getVoiceHelper() {
        return RoomVoiceHelper.getInstance();
    }

    @Override
    public RoomVoiceHelper getRoomVoiceHelper() {
        return RoomVoiceHelper.getInstance();
    }

    @Override
    public RoomViewCallback getUpdateShow() {
        return eventHelper.getViewHandler();
    }

    public RoomViewCallback getRoomListener() {
        return eventHelper.getViewHandler();
    }

    /** The room's mid view hands its event handler here; room events then reach the screen through it. */
    @Override
    public void setMicHandler(RoomViewCallback callback) {
        eventHelper.setViewHandler(callback);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public FragmentManager getRoomFragmentManager() {
        return fragmentManager;
    }

    // ---- ids and roles

    @Override
    public String getRoomId() {
        return homeInfo == null ? "" : homeInfo.getId();
    }

    @Override
    public String getRoomTag() {
        return getRoomId();
    }

    @Override
    public String getHomeId() {
        return getRoomId();
    }

    public String getRoomKey() {
        return getRoomId();
    }

    @Override
    public int getPid() {
        return homeInfo == null ? 0 : homeInfo.getPid();
    }

    @Override
    public int getHomeTypeId() {
        return homeInfo == null ? 0 : homeInfo.getHomeTypeId();
    }

    @Override
    public String getUserId() {
        return DbHelper.getUserId2();
    }

    @Override
    public int getAuthor() {
        return userInfo == null ? 0 : userInfo.getAuthor();
    }

    public int getRoleType() {
        return getAuthor();
    }
    @Override public int getPageIndex() { return getAuthor(); }

    @Override
    public void setAuthor(int author) {
        if (userInfo != null) {
            userInfo.setAuthor(author);
        }
        if (userStateHelper != null) {
            userStateHelper.setOwner(isRoomOwner());
            userStateHelper.setAdmin(isRoomAdmin());
        }
    }

    @Override
    public boolean isSameUser(String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, getUserId());
    }

    @Override
    public boolean isMyself(String userId) {
        return isSameUser(userId);
    }

    @Override
    public boolean isSelf(String id) {
        return isSameUser(id);
    }

    @Override
    public boolean isOwner() {
        return isRoomOwner();
    }

    @Override
    public boolean isRoomOwner() {
        return getAuthor() == AUTHOR_OWNER;
    }

    @Override
    public boolean isHomeOwner() {
        return isRoomOwner();
    }

    @Override
    public boolean isRoomHost() {
        return getAuthor() == AUTHOR_HOST;
    }

    @Override
    public boolean isRoomAdmin() {
        return getAuthor() == AUTHOR_ADMIN;
    }

    @Override
    public boolean isHomeAdmin() {
        return isRoomAdmin();
    }

    @Override
    public boolean isAdmin() {
        return isRoomOwner() || isRoomAdmin();
    }

    public boolean isSeatAdmin() {
        return userStateHelper != null && userStateHelper.isAdmin();
    }

    @Override
    public boolean isSuperAdmin() {
        return getAuthor() == AUTHOR_SUPER;
    }

    @Override
    public boolean isPlatformAdmin() {
        return isSuperAdmin();
    }

    public boolean canManageRoom() {
        return isRoomOwner() || isRoomAdmin() || isRoomHost() || isSuperAdmin();
    }

    /**
     * Whether this user may post to the broadcast hall from the room menu.
     */
    public boolean broadcastDialog() {
        return canManageRoom();
    }

    // ---- seats and mic

    @Override
    public boolean isMicOn() {
        return seatManager != null && seatManager.hasUserById(getUserId());
    }

    @Override
    public boolean isOnPlace() {
        return isMicOn();
    }

    @Override
    public boolean isMuted() {
        return userStateHelper != null && userStateHelper.isMuted();
    }

    @Override
    public boolean isAudioOn() {
        return DbHelper.getMyInfo().isSuperAdmin();
    }

    public boolean isLocalMicOn() {
        return isMicOn() && !isMuted();
    }

    public boolean isLocalAudioOn() {
        return soundEnabled;
    }

    @Override
    public int getSeatCount() {
        return seatManager == null ? 0 : seatManager.getMicPlaceCount();
    }

    /** The public screen's unread lines ("N条新消息"), as setTabIndex counts them. */
    @Override
    public int getMicCount() {
        return unreadCount;
    }

    @Override
    public void bindSeatUser(RoomInfo.SeatUser seatUser, boolean isNotify) {
        if (seatManager == null) return;
        seatManager.addPlaceUser(seatUser);
        if (isSameUser(seatUser.getUserId())) {
            userStateHelper.setOnPlaceWithUser(true, seatUser);
        }
    }

    @Override
    public void kickSeatUser(RoomInfo.SeatUser seat) {
        if (isSameUser(seat.getUid())) {
            leaveMic();
        } else {
            ApiHolder.getGuildDetailApi().downMic(getRoomId(), getUserId(), seat.getUid())
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            seatManager.leaveSeat(seat.getMic_seat());
                        }
                    });
        }
    }

    @Override
    public void leaveMic() {
        // The seat list that follows (home102) takes me off my seat and resets the bottom bar.
        roomApi.closeMic();
        RoomVoiceHelper.getInstance().enableLocalAudio2(false);
    }

    @Override
    public void selfDownMic() {
        leaveMic();
    }

    @Override
    public void setMicEnable(boolean enable) {
        RoomVoiceHelper.getInstance().enableLocalAudio2(enable);
        if (userStateHelper != null) {
            userStateHelper.setMuted(!enable);
        }
    }

    public void setVoiceMuted(boolean muted) {
        setSoundEnabled(!muted);
    }

    public void onMuteSwitchChanged(CompoundButton button, boolean isMute) {
        setMicEnable(!isMute);
    }

    public void setFreeMicEnable(boolean enable) {
        roomApi.setAutoMic(enable, o -> {
            if (homeInfo != null) homeInfo.setFreeMic(enable);
        });
    }

    @Override
    public void setAutoUpseat(boolean autoUpseat) {
        roomApi.setAutoMic(autoUpseat, o -> {
            if (homeInfo != null) homeInfo.setAutoUpseat(autoUpseat);
        });
    }

    /** The bottom bar's "上麦"/"申请连麦": a request for the mic (the server seats me in a free-mic room, else queues me). */
    @Override
    public void setSeatUser(RoomInfo.SeatUser seat) {
        roomApi.requestMic(o -> ToastUtils2.showShortToast("已申请上麦"));
    }

    /** Up to that seat without asking (the up-mic button of hosts and guards, a guard's own seat); null: the first free one. */
    @Override
    public void setSeatHighlight(RoomInfo.SeatUser seat) {
        applyMicForUser(getUserId(), false, seat == null ? -1 : seat.getMic_seat(), this);
    }

    /** The bottom bar's "下麦": I leave my seat. */
    @Override
    public void hideMicDialog() {
        leaveMic();
    }

    /** The bottom bar's mic button and the guard panel's mic switch: my mic on or off. */
    @Override
    public void setLiveState(boolean live) {
        setMicEnable(live);
    }

    /** The bottom bar's "麦序" buttons: the mic queue and the matchmaking guests; managers may take a user up or clear a list. */
    @Override
    public void onRecordStart() {
        if (fragmentManager == null) return;
        MicEmbraceDialog dialog = new MicEmbraceDialog();
        dialog.setup(this, 0, canManageRoom());
        dialog.show(fragmentManager, "xq_mic_embrace");
    }

    // ---- admin actions on a user; the time ids come from the server's option lists

    @SuppressLint("CheckResult")
    public void forbidWords(String userId, int timeId) {
        ApiHolder.getGuildDetailApi().forbidWords(getRoomId(), userId, timeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("已禁言"));
    }

    @SuppressLint("CheckResult")
    public void forbidMic(String userId, int timeId) {
        ApiHolder.getGuildDetailApi().forbidMic(getRoomId(), userId, String.valueOf(timeId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("已禁麦"));
    }

    @SuppressLint("CheckResult")
    public void sendRoomAction(String userId, int timeId, Consumer<Boolean> callback) {
        ApiHolder.getGuildDetailApi().forbidRoom(getRoomId(), userId, timeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> callback.accept(true));
    }

    /** The user menu's "房间拉黑" with the duration chosen: the user is put out of the room. */
    @Override
    public void sendRoomMessage(String userId, int timeId, Consumer<Object> callback) {
        addBlackUser(userId, timeId, callback);
    }

    /** The user menu's "禁麦" with the duration chosen. */
    @Override
    public void forbidMicFromMenu(String userId, int timeId) {
        forbidMic(userId, timeId);
    }

    /** The user menu's "禁言" with the duration chosen. */
    @Override
    public void forbidWordsFromMenu(String userId, int timeId) {
        forbidWords(userId, timeId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void addBlackUser(String userId, int timeId, Consumer<Object> callback) {
        ApiHolder.getGuildDetailApi().forbidRoom(getRoomId(), userId, timeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(callback);
    }

    @Override
    @SuppressLint("CheckResult")
    public BlackOptions getBlackOptions() {
        return consumer -> ApiHolder.getGuildDetailApi().getForbiddenRoomOptions()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    @Override
    @SuppressLint("CheckResult")
    public void sendWarning(String userId) {
        ApiHolder.getGuildDetailApi().warnHomeUser(getRoomId(), userId, "")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("已警告"));
    }

    // ---- room settings

    public boolean isRoomPwd() {
        return homeInfo != null && homeInfo.isIsPwd();
    }

    /**
     * Unlocks the room; the observer hears back when the server has taken the password off.
     */
    public void setRoomLockCallback(SimpleObserver<Object> observer) {
        ApiHolder.getGuildDetailApi().deblockHome(getRoomId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(observer);
    }

    /**
     * Asks for a password and locks the room with it.
     */
    public void showRoomLockDialog(SimpleObserver<Object> observer) {
        DialogManager.showSetPasswordDialog(fragmentManager, new PasswordDialogFragment.PasswordResultListener() {
            @Override
            public void onPasswordConfirmed(String password) {
                ApiHolder.getGuildDetailApi().lockHome(getRoomId(), password)
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(observer);
            }

            @Override
            public void onPasswordCancelled() {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void setPublicRoom(boolean isPublic) {
        ApiHolder.getGuildDetailApi().setPublicScreen(getRoomId(), isPublic)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> homeInfo.setIsPublic(isPublic));
    }

    @SuppressLint("CheckResult")
    public void setGiftEffectEnabled(boolean enabled) {
        ApiHolder.getGuildDetailApi().setGiftPlay(enabled)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> LogUtils.debug(TAG, "setGiftEffectEnabled: " + enabled));
    }

    @Override
    public void setOwnerRoomMode(boolean ownerMode) {
        ApiHolder.getGuildDetailApi().setKSong(getRoomId(), ownerMode)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> LogUtils.debug(TAG, "setOwnerRoomMode: " + ownerMode));
    }

    // ---- the top "more" menu's items (RoomTopMoreDialog), done as the bottom menu does them

    /** Locked: the room has a password. */
    @Override
    public boolean isLocked() {
        return isRoomPwd();
    }

    /** "开启公屏"/"关闭公屏". */
    @Override
    public void setRecordMode(boolean recordMode) {
        setPublicRoom(recordMode);
    }

    /** "开启礼物特效"/"关闭礼物特效". */
    @Override
    public void setSwitchState(boolean checked) {
        setGiftEffectEnabled(checked);
    }

    /** "自由上麦"/"取消自由麦". */
    @Override
    public void setLoading(boolean loading) {
        setFreeMicEnable(loading);
    }

    /** "房间静音"/"取消静音", and the bottom bar's speaker toggle (checked: the room's sound off). */
    @Override
    public void setRoomLocked(boolean locked) {
        setVoiceMuted(locked);
    }

    /** "清空麦位值". */
    @Override
    public void dismissAll() {
        confirmClearSeatValue();
    }

    /** "关闭房间". */
    @Override
    public void showMessage() {
        confirmCloseRoom();
    }

    /** "房间流水". */
    @Override
    public void checkPermission() {
        showRoomStatisticDialog();
    }

    public void sendWelcomeMsg() {
        showWelcomeSettingDialog();
    }

    /** The room menu's "欢迎语": the room's welcome line, loaded from the server, to edit. */
    @Override
    public void showWelcomeSettingDialog() {
        if (fragmentManager == null) return;
        WelcomeMsgDialog dialog = new WelcomeMsgDialog();
        dialog.setRoomId(getRoomId());
        dialog.fetchAndShow(fragmentManager, "room_welcome_msg");
    }

    public void confirmClearSeatValue() {
        confirm("确定清空所有麦位值吗？", () -> ApiHolder.getGuildDetailApi().clearCharm(getRoomId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("麦位值已清空")));
    }

    public void confirmCloseRoom() {
        confirm("确定关闭房间吗？", this::shutRoom);
    }

    public void showCloseRoomDialog() {
        confirmCloseRoom();
    }

    /** Closes the room on the server and leaves it as exitRoom does. (RoomView.closeRoom is what the lucky-throne updates call: it stays the logging default.) */
    private void shutRoom() {
        roomApi.closeRoom();
        exitRoom();
    }

    /** "离开房间": the exit dialog asks first; its confirm leaves the room. */
    public void leaveRoom() {
        if (fragmentManager == null) return;
        ExitRoomDialog dialog = new ExitRoomDialog();
        dialog.setEditRoomListener(() -> {
            dialog.dismissAllowingStateLoss();
            exitRoom();
        });
        dialog.show(fragmentManager, "exit_room");
    }

    /** The top menu's "离开房间", and the room service when the connection keeps dropping: the room is left. */
    @Override
    public void onEnd() {
        exitRoom();
    }

    /** Leaves the room on the server and its audio channel, ends the room session and closes the room screen. */
    @Override
    public void exitRoom() {
        Context page = context;
        roomApi.exitRoom();
        roomService.leaveRoom();
        RoomVoiceHelper.getInstance().leaveChannel();
        roomService.release2();
        if (page instanceof Activity) ((Activity) page).finish();
    }

    public void showClearArrangeConfirm() {
        confirm("确定清空排麦列表吗？", () -> ApiHolder.getGuildDetailApi().cleanArrangeMic(getRoomId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("排麦列表已清空")));
    }

    public void showClearArrangeConfirm2() {
        showClearArrangeConfirm();
    }

    /**
     * "房间最小化": the room goes to the background as a floating box.
     */
    public void hideKSongBar() {
        moveRoomToBack();
    }

    /** The top bar's close button, the back key and the top menu's "最小化房间": the room is minimised. */
    @Override
    public void reconnect() {
        moveRoomToBack();
    }

    @Override
    public void moveRoomToBack() {
        if (context instanceof RoomActivity) {
            ((RoomActivity) context).onMuteChanged(true);
        }
    }

    private void confirm(String message, Runnable action) {
        if (fragmentManager == null) {
            LogUtils.warn(TAG, "confirm: fragmentManager == null");
            return;
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(message);
        dialog.enableConfirm();
        dialog.enableCancel();
        dialog.setConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialogFragment fragment) {
                action.run();
                fragment.dismissAllowingStateLoss();
            }

            @Override
            public void onCancel(ConfirmDialogFragment fragment) {
                fragment.dismissAllowingStateLoss();
            }
        });
        dialog.show(fragmentManager, "room_confirm");
    }

    // ---- chat

    @Override
    public void sendMsg(String message) {
        sendMessage(message);
    }

    /** A public-screen line: sent to the room, and the server's copy shown on this screen. */
    @Override
    public void sendMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        RoomSendMsgHelper helper = new RoomSendMsgHelper(homeInfo, userInfo);
        helper.setChatListenerWrapper(eventHelper.getChatPage());
        helper.sendChatMessage(message);
    }

    /**
     * The bottom bar's input: the whole bar (false) or its arrow/emoji icon (true) opens the
     * comment box, whose text goes to the public screen.
     */
    @Override
    public void setAllowed(boolean allowed) {
        if (fragmentManager == null) return;
        RoomCommentDialogs.showCommentDialog(fragmentManager, false, allowed, 100, "说点什么吧...", "", new CommentRoomDialog.SendListener() {
            @Override
            public void send(String content, int speakType, NobleConfig speakInfo) {
                sendMessage(content);
            }

            @Override
            public String getHint() {
                return "说点什么吧...";
            }

            @Override
            public void onEmojiSelected(String emoji, int speakType) {
                sendMessage(emoji);
            }
        });
    }

    /** The public screen at its bottom follows new lines (isPlaying) and has none unread; scrolled up, they count as unread. */
    @Override
    public void setHandUp(boolean atBottom) {
        chatAtBottom = atBottom;
        if (atBottom) unreadCount = 0;
    }

    @Override
    public boolean isPlaying() {
        return chatAtBottom;
    }

    @Override
    public void setTabIndex(int count) {
        unreadCount = count;
    }

    /** A name tapped on the public screen or a seat of another user: that user's card. */
    @Override
    public void showNotice(String userId) {
        showUserCard(userId);
    }

    /** A line tapped on the public screen, or a user in the online list: that user's card. */
    @Override
    public void updateTitleAndCover(String userId, String nickname) {
        showUserCard(userId);
    }

    /** The room's screen was cleared (home112): the public screen's lines go, from its 全部 and 房间 tabs. */
    @Override
    public void clearPublicScreen() {
        eventHelper.getViewHandler().hideMenu();
        eventHelper.tipMsgs.clear();
        if (eventHelper.getChatPage() != null) eventHelper.getChatPage().notifyStateChanged();
    }

    @Override
    public void sendText(String text) {
        roomApi.startInsidePk(text, o -> LogUtils.debug(TAG, "sendText: inside pk started"));
    }

    // ---- seats

    /**
     * A tap on a seat: an occupied seat opens the user's card; an empty, unlocked seat takes the
     * current user up to it, or in a room without free mic asks for the mic.
     */
    @Override
    public void onSeatSelected(RoomInfo.SeatUser seat) {
        if (seat == null) return;
        if (seat.isHasUser()) {
            showUserCard(seat.getUserId());
        } else if (!seat.isLock() && !isOnPlace()) {
            // A user banned from mics platform-wide is refused, as the bottom bar's 上麦 refuses them.
            if (CommonUtils.getInstance().isBannedMic()) {
                ToastKt.debugToast("您已被管理员禁麦");
                return;
            }
            if (homeInfo.isFreeMic() || canManageRoom()) {
                applyMicForUser(getUserId(), false, seat.getMic_seat(), this);
            } else {
                roomApi.requestMic(o -> ToastUtils2.showShortToast("已申请上麦"));
            }
        }
    }

    @Override
    public void showUserCard(String userId) {
        if (fragmentManager == null || TextUtils.isEmpty(userId)) return;
        ApiHolder.getSharedApi().getUserProfile(userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<UserProfile>() {
                    @Override
                    public void onNext(@NonNull UserProfile profile) {
                        if (fragmentManager == null) return;
                        UserInfoCardDialog dialog = new UserInfoCardDialog();
                        dialog.setData(profile, RoomMidListenerImpl.this);
                        // The card's "打赏": the gift panel with this user chosen.
                        dialog.setActionListener((card, id) -> openGiftPanel(id));
                        dialog.show(fragmentManager, "room_user_card");
                    }
                });
    }

    /** A seat the room draws apart: in the FM templates (6, 7) seats 1 and 2 are the anchor's guard seats. */
    @Override
    public void removeSeat(RoomInfo.SeatUser seat) {
        int templateId = homeInfo == null ? 0 : homeInfo.getTemplateId();
        if ((templateId == 6 || templateId == 7) && seat != null && (seat.getMic_seat() == 1 || seat.getMic_seat() == 2)) {
            showGuardInfoDialog(seat);
        } else {
            super.removeSeat(seat);
        }
    }

    /** The guard screen of the anchor (seat 88), with the tapped guard seat as the current one. */
    @Override
    public void showGuardInfoDialog(RoomInfo.SeatUser seatUser) {
        RoomInfo.SeatUser anchor = seatManager == null ? null : seatManager.getPlaceBySeat(88);
        if (fragmentManager == null || anchor == null || TextUtils.isEmpty(anchor.getUserId())) return;
        roomApi.getGuardInfo(anchor.getUserId(), guardInfo -> {
            GuardDialog dialog = new GuardDialog();
            dialog.setData(guardInfo, anchor, this, seatUser == anchor ? null : seatUser);
            dialog.show(fragmentManager, "room_guard");
        });
    }

    // ---- dialogs opened from the room menus

    /** The bottom bar's "more" button opens the room menu. */
    @Override
    public void hideGuide() {
        showBottomMenuDialog();
    }

    @Override
    public void showBottomMenuDialog() {
        if (fragmentManager == null) return;
        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setRoomMidListener(this);
        dialog.show(fragmentManager, "room_bottom_menu");
    }

    /** The top bar's room icon and the room's "more" button: the top menu (room actions above a list of rooms). */
    @Override
    public void clearRecord() {
        if (fragmentManager == null) return;
        RoomTopMoreDialog dialog = new RoomTopMoreDialog();
        dialog.setRoom(this, getRoomId());
        dialog.show(fragmentManager, "room_top_more");
    }

    /** The top bar's broadcast tag: the broadcast hall. */
    @Override
    public void showPwdInput() {
        showBroadcastDialog();
    }

    /** The room menu's "交友大厅": the broadcast hall, from this room. */
    @Override
    public void showBroadcastDialog() {
        if (fragmentManager == null) return;
        BroadcastHallDialog dialog = new BroadcastHallDialog();
        dialog.setHomeId2(getRoomId());
        dialog.show(fragmentManager, "room_broadcast_hall");
    }

    /** The top bar's hour-rank tag: the hour rank's web page. */
    @Override
    public void showTip(String url) {
        RouterManager.openWebPage(context, url, "", false);
    }

    /**
     * The gift button of the bottom bar: the gift panel for the seated users of this room.
     */
    @Override
    public void showRoomSetting() {
        openGiftPanel("");
    }

    /** The gift panel for the seated users of this room, with that user chosen (none: ""). */
    private void openGiftPanel(String userId) {
        if (fragmentManager == null) return;
        if (giftDialogExt == null) {
            giftDialogExt = new GiftDialogExt();
            // A blind box sent: the combo button shows; each of its taps sends the box again (sendCombo).
            giftDialogExt.setOnDynamicSendListener2((giftId, giftNum, giftType) -> {
                getRoomListener().onStop();
                return kotlin.Unit.INSTANCE;
            });
        }
        giftDialogExt.showRoomGiftDialog(roomTypeHelper.isInsidePk(), false, fragmentManager, userId,
                seatManager.getMicUpUsers(), getRoomId(), getHomeTypeId(),
                throwable -> LogUtils.error(TAG, "showRoomSetting: ", throwable));
    }

    /** The combo button: the last blind box goes again to the same users. */
    @Override
    public void sendCombo() {
        if (giftDialogExt != null) giftDialogExt.resendBlindBox();
    }

    /** The room menu's 全员警告: the text typed in the warning dialog goes to everyone in the room. */
    public void showRoomMsgDialog() {
        if (fragmentManager == null) return;
        UserWarnDialog dialog = new UserWarnDialog();
        dialog.setInputListener("请输入警告内容", (warnDialog, content) -> {
            performGlobalPeopleWarn(content);
            warnDialog.dismissAllowingStateLoss();
        });
        dialog.show(fragmentManager, "room_warn_all");
    }

    @Override
    @SuppressLint("CheckResult")
    public void performGlobalPeopleWarn(String message) {
        ApiHolder.getGuildDetailApi().warnHomeUser(getRoomId(), "-1", message)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> ToastUtils2.showShortToast("已警告"));
    }

    @Override
    public void showRoomChatDialog(boolean isAllow) {
        if (fragmentManager == null) return;
        new RoomChatDialog().show(fragmentManager, "room_chat_dialog");
    }

    /** The message button of the bottom bar: my private chats, inside the room. */
    @Override
    public void showRoomMenu() {
        showRoomChatDialog(true);
    }

    public void showAuthorListDialog() {
        if (fragmentManager == null) return;
        AuthorManageDialog dialog = new AuthorManageDialog();
        dialog.setMidListener(this);
        dialog.show(fragmentManager, "room_author_manage");
    }

    @Override
    public void showSeatStatisticDialog() {
        if (fragmentManager == null) return;
        SeatStatisticDialog dialog = new SeatStatisticDialog();
        dialog.setPresenter(this);
        dialog.show(fragmentManager, "seat_statistic");
    }

    public void showRoomStatisticDialog() {
        showSeatStatisticDialog();
    }

    @Override
    public void showProfile() {
        if (fragmentManager == null) return;
        RoomRankDialog dialog = new RoomRankDialog();
        dialog.setRoomId(getRoomId());
        dialog.show(fragmentManager, "room_rank");
    }

    public void showKSongChooseDialog() {
        if (fragmentManager == null) return;
        new KSongChooseDialog().show(fragmentManager, "k_song_choose");
    }

    /** The K-song panel's "选歌" button. */
    @Override
    public void onStart() {
        showKSongChooseDialog();
    }

    /** The K-song panel's "下一曲" button: the queue moves on from the song playing. */
    @Override
    public void onPause() {
        KSongModel kSong = roomInfo.getKSongModel();
        if (kSong == null || kSong.getMusicModel() == null) return;
        roomApi.switchNextSong(kSong.getMusicModel().getOrderId(), o -> LogUtils.debug(TAG, "onPause: next song"));
    }

    /** The K-song panel's settings button: the singing settings sheet. */
    @Override
    public void clearBanner() {
        if (fragmentManager == null) return;
        KSongSetDialog dialog = new KSongSetDialog();
        dialog.setRoomService(this);
        dialog.show(fragmentManager, "k_song_set");
    }

    /** The singing settings sheet's values, as the server keeps them for me. */
    @Override
    public void loadRoomUsers(Consumer<KSongSetting> consumer) {
        roomApi.getKaraokeSettings(model -> {
            KSongSetting setting = new KSongSetting();
            setting.setOriginal(model.isOriginal());
            setting.setBack(model.isBack());
            setting.setMicVolume(model.getMicVolume());
            setting.setAccompanyVolume(model.getAccompanyVolume());
            setting.setSoundEffects(model.getSoundEffects());
            consumer.accept(setting);
        });
    }

    /** The settings sheet pushes its whole set: effect, accompaniment volume, mic volume, ear-back, original. */
    @Override
    public void requestMicChange(int effectId, int accompanyVolume, int micVolume, boolean earBack, boolean original, Consumer<Object> callback) {
        roomApi.setKaraokeParams(effectId, accompanyVolume, micVolume, earBack, original, callback);
    }

    /** The playing view's original/accompaniment switch: my settings sent back with the new original value. */
    @Override
    public void requestToggle(boolean original, Consumer<Object> callback) {
        roomApi.getKaraokeSettings(model -> roomApi.applyKaraokeSettings(model, original, callback));
    }

    /** The settings sheet's theme list: the room's K-song theme. */
    @Override
    @SuppressLint("CheckResult")
    public void requestSeatAction(int themeId, Consumer<Object> callback) {
        ApiHolder.getGuildDetailApi().updateKSongTheme(getRoomId(), themeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(callback);
    }

    /** Where the floating K-song panel was left, kept for the next time the room view builds it. */
    @Override
    public void setVolumeGain(boolean left, float x, float y) {
        ksFloatPosition = new FloatKSongChooseView.FloatPosition(left, x, y);
    }

    @Override
    public FloatKSongChooseView.FloatPosition getChooseView() {
        return ksFloatPosition;
    }

    /** The room menu's "房内PK": the in-room PK panel; its start button starts a PK of the seat teams with the punishment typed. */
    public void showNormalPkDialog() {
        if (fragmentManager == null) return;
        RoomInsidePkDialogFragment dialog = new RoomInsidePkDialogFragment();
        dialog.setRoomIds(null, getRoomId());
        dialog.setListener(task -> roomApi.startInsidePk(task, o -> dialog.dismissAllowingStateLoss()));
        dialog.show(fragmentManager, "room_inside_pk");
    }

    public void showOutsidePkDialog() {
        if (fragmentManager == null) return;
        RoomPkDialogFragment dialog = new RoomPkDialogFragment();
        dialog.setup(getRoomId(), homeInfo, this);
        dialog.show(fragmentManager, "room_pk");
    }

    public void onPkClick() {
        showOutsidePkDialog();
    }

    /** A cross-room PK's end (home414): this room's outcome, and the winning room (on a draw this room). */
    @Override
    public void dialogOutsidePkResult() {
        if (fragmentManager == null) return;
        OutsidePkInfo pk = getRoomInfo().getOutsidePkInfoBean();
        OutsidePkInfo.PkResultInfo result = pk.getResultBean();
        int mySide = pk.isPkReceiver() ? 2 : 1;
        // OutPKResultView's states: 1 won, 0 a draw, 2 lost
        int state = result.getWinner() == 0 ? 0 : result.getWinner() == mySide ? 1 : 2;
        OutsidePkInfo.PkHomeInfo shown = (result.getWinner() == 0 ? mySide : result.getWinner()) == 2 ? result.getBlueHomeInfo() : result.getRedHomeInfo();
        PkResultDialog dialog = new PkResultDialog((mySide == 2 ? result.getRedHomeInfo() : result.getBlueHomeInfo()).getHomeId(), this);
        String scores = "我方 " + pk.getLeftPgScore() + " : " + pk.getRightPgScore() + " 对方";
        dialog.setResultData(false, true, shown.getHomeHead(), shown.getHomeName() + "\n" + scores, null, null, state, null);
        dialog.show(fragmentManager, "out_pk_result");
    }

    public void showSkyFallBox() {
        if (fragmentManager == null) return;
        SkimmerBottleDialog dialog = new SkimmerBottleDialog();
        dialog.setPresenter(this);
        dialog.show(fragmentManager, "sky_fall_box");
    }

    public void showSkyFallBoxNew() {
        if (fragmentManager == null) return;
        SkyFallBoxDialog dialog = new SkyFallBoxDialog();
        dialog.setPresenter(this);
        dialog.show(fragmentManager, "sky_fall_box_new");
    }

    public void showBannedListDialog() {
        if (fragmentManager == null) return;
        BannedManageDialog dialog = new BannedManageDialog();
        dialog.setDialogArgs(getRoomId(), getAuthor(), canManageRoom());
        dialog.show(fragmentManager, "room_banned_manage");
    }

    public void showBlackListDialog() {
        if (fragmentManager == null) return;
        BlackListDialog dialog = new BlackListDialog();
        dialog.setDialogArgs(getRoomId(), 0, canManageRoom());
        dialog.show(fragmentManager, "room_black_list");
    }

    public void showXylxLotteryDialog() {
        showXYLXDialog();
    }

    @Override
    public void handleOnlineCount(AppCompatActivity activity, long onlineCount) {
        getRoomListener().updateOnlineCount(onlineCount);
    }

    @Override
    public boolean isRoomClosed() {
        return roomService.isShowing();
    }

    @Override
    public void reloadRoom() {
        roomService.refreshRoom();
    }

    @Override
    public void onCollectClick(View collectView) {
        collectRoom(collectView);
    }

    /** The top bar's star: the room goes into my saved rooms, and the star hides. */
    @Override
    public void collectRoom(View collectView) {
        ApiHolder.getGuildDetailApi().addCollection(getRoomId(), true)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        userInfo.setCollectRoomState(1);
                        collectView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void refreshView() {
        eventHelper.getViewHandler().refreshView();
    }

    @Override
    public void setGiftLoaded(boolean giftLoaded) {
        LogUtils.debug(TAG, "setGiftLoaded: " + giftLoaded);
    }
}
