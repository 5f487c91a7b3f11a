/*
 * Implements every RoomView callback with a body that only writes one info line through LogUtils
 * under the class tag, so room code can call into it without any seat, dialog, network, audio or
 * timer work taking place. Every boolean query returns false, int queries return 0, id getters
 * return an empty string, and most other getters return null. Model getters instead build an
 * object on the first call, keep it in a field and hand back that same object afterwards. Several
 * interface methods forward to one of those getters, so they share one instance and write one
 * extra log line each. A block of methods near the end has empty bodies and writes no log at all.
 */
package com.pelvotec.cn.activity.room.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.room.view.FloatKSongChooseView;
import com.pelvotec.cn.activity.helper.RoomInfoHelper;
import com.pelvotec.cn.activity.helper.RoomTypeHelper;
import com.pelvotec.cn.activity.helper.RoomUserStateHelper;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.entity.room.ksong.KSongSetDetail;

import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.ColorInt;
import com.pelvotec.cn.data.message.users.RoomUsersResult;
import com.pelvotec.cn.data.model.room.KSongResBean;
import com.pelvotec.cn.message.room.ksong.KSongSetting;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Stand-in room listener: each call is only logged, getters hand out empty defaults.
 */
public class MidListenerReplaceImpl implements RoomView {
    /**
     * Cached SeatManager built on the first getRoomPlaceListHelper call; getRoomHandler and
     * getPlaceListHelper go through that getter, so all three return this one instance.
     */
    private SeatManager placeListHelper;
    /**
     * Int-keyed seat map created empty by getPlaceMap. getSparseSeats reads this field directly
     * without creating it, so it yields null until getPlaceMap has run at least once.
     */
    private SparseArray<RoomInfo.SeatUser> placeMap;
    /**
     * Built once by getUserStateHelper with two null constructor arguments; getSeatDialog forwards
     * to that getter and so returns the same object.
     */
    private RoomUserStateHelper userStateHelper;
    /**
     * Created by getVoiceBean on its first call with the no-argument constructor; nothing else in
     * this class writes the field.
     */
    private RoomInfo.KSongFlowInfo voiceBean;
    /**
     * The single RoomInfo behind getRoomInfoModel, getRoomData, getMicInfo, getRoomInfo and
     * getGameInfo. Methods that receive a RoomInfo, such as init, bindRoomInfo and initPartReset,
     * do not replace it.
     */
    private RoomInfo roomInfoModel;
    /**
     * Created on the first getUserInfo call; getCurrentUser does not use it, as it returns a
     * HomeInfo instead.
     */
    private RoomInfo.CurrentUser userInfo;
    /**
     * Created by getHomeInfo and shared with getCurrentUser. It is a different object from the
     * HomeInfo that getRoomPlaceListHelper passes into the SeatManager it builds.
     */
    private RoomInfo.HomeInfo homeInfo;
    /**
     * Unlike the other cached fields it has no lazy creation: getRoomInfoHelper and getRoomConfig
     * return whatever the field holds.
     */
    private RoomInfoHelper roomInfoHelper;
    /**
     * Filled by getUpdateShow with a RoomUpdateLogListener. setUpdateShow only logs and does not
     * overwrite it, so the getter keeps returning that listener.
     */
    private RoomUpdateLogListener updateShow;
    /**
     * Tag handed to LogUtils.info for every message, including the two methods that call
     * LogUtils.info directly.
     */
    private final String TAG = "MidListenerReplaceImpl";

    /**
     * Shared logging path: each interface method passes a fixed text with its own name, so the log
     * shows which RoomView call arrived and in what order. Argument values appear only where a
     * method concatenates them into the text itself.
     */
    private void logMessage(String message) {
        LogUtils.info(TAG, message);
    }

    /**
     * Both removePlaceUser overloads write the same text, so the log cannot tell which was called;
     * index and isNotify are ignored and no seat changes.
     */
    @Override
    public void removePlaceUser(int index, boolean isNotify) {
        logMessage("removePlaceUser: ");
    }

    @Override
    public void banAccount(String userId, int timeId) {
        logMessage("banAccount: ");
    }

    @Override
    public void setHomeInfoBean(RoomInfo.HomeInfo bean) {
        logMessage("setHomeInfoBean: ");
    }

    @Override
    public void updateShowDialog() {
        logMessage("updateShowDialog() called");
    }

    @Override
    public void selfDownMic() {
        logMessage("selfDownMic: ");
    }

    @Override
    public void updateGiftDialog() {
        logMessage("updateGiftDialog() called");
    }

    @Override
    public void showBroadcastDialog() {
        logMessage("showBroadcastDialog: ");
    }

    @Override
    public void showGiftList() {
        logMessage("showGiftList: ");
    }

    @Override
    public void showMsgListDialog() {
        logMessage("showMsgListDialog: ");
    }

    @Override
    public void hidePkDialog() {
        logMessage("hidePkDialog: ");
    }

    @Override
    public void updateHomeImg(String url) {
        logMessage("updateHomeImg: ");
    }

    /**
     * Unlike the no-argument overload further down, this one puts userId into the message; Java
     * string concatenation prints a null id as the word null.
     */
    @Override
    public void reqClearPlaceStatistic(String userId) {
        logMessage("reqClearPlaceStatistic() called with: userId = [" + userId + "]");
    }

    @Override
    public void initSingerConfig() {
        logMessage("initSingerConfig() called");
    }

    @Override
    public void showHoldLightUsersDialog(ArrayList<RoomInfo.SeatUser> placeList) {
        logMessage("showHoldLightUsersDialog: ");
    }

    /**
     * Returns whatever RoomVoiceHelper.getInstance gives on each call, without keeping it in a
     * field. getVoiceHelper reaches the same result through this method, so a call to it writes
     * two log lines.
     */
    @Override
    public RoomVoiceHelper getRoomVoiceHelper() {
        logMessage("getRoomVoiceHelper: ");
        return RoomVoiceHelper.getInstance();
    }

    @Override
    public void confirmSingerPrepare() {
        logMessage("confirmSingerPrepare: ");
    }

    @Override
    public void closeUserGift() {
        logMessage("closeUserGift()");
    }

    @Override
    public void showRoomNotice() {
        logMessage("showRoomNotice: ");
    }

    @Override
    public void confirmCleanArrangeMic() {
        logMessage("confirmCleanArrangeMic: ");
    }

    /**
     * reqServerCallback is never called, so code that only continues inside that callback does not
     * proceed; themeId is ignored.
     */
    @Override
    public void reqKSongUpdateTheme(int themeId, Consumer<Object> reqServerCallback) {
        logMessage("reqKSongUpdateTheme: ");
    }

    @Override
    public void dialogMicUpUserMenu(RoomInfo.SeatUser seatUser) {
        logMessage("dialogMicUpUserMenu: ");
    }

    /**
     * The message embeds collectView through its toString, so the log shows the view object, not
     * any collected state; nothing is stored or sent.
     */
    @Override
    public void collectRoom(View collectView) {
        logMessage("collectRoom() called with: collectView = [" + collectView + "]");
    }

    @Override
    public boolean isChatScrollBottom() {
        logMessage("isChatScrollBottom: ");
        return false;
    }

    @Override
    public void setHiddenXqFinishDialog() {
        logMessage("setHiddenXqFinishDialog: ");
    }

    @Override
    public void saveKsFloatViewLocation(boolean isLeft, float x, float y) {
        logMessage("saveKsFloatViewLocation: ");
    }

    /**
     * No timer is started and listener is never called back, whatever seconds is, including zero
     * or a negative value.
     */
    @Override
    public void startContestPreCountDown(int seconds, TimerHelper.TimerCallback listener) {
        logMessage("startContestPreCountDown: ");
    }

    @Override
    public boolean isOnPlace() {
        logMessage("isOnPlace: ");
        return false;
    }

    @Override
    public void initPart(Context context) {
        logMessage("initPart: ");
    }

    /**
     * Writes both arguments into the message, e.g. targetUserId u1 with timeId 3 logs
     * "targetUserId = [u1], timeId = [3]"; reqServerCallback is not called and no request goes
     * out.
     */
    @Override
    public void performKickOutUser(final String targetUserId, final int timeId, final Consumer<Object> reqServerCallback) {
        logMessage("performKickOutUser() called with: targetUserId = [" + targetUserId + "], timeId = [" + timeId + "]");
    }

    /**
     * The message prints the Consumer object itself, not any set detail, and the consumer is never
     * called, so callers waiting for a KSongSetDetail receive none.
     */
    @Override
    public void reqKSongSetDetail(Consumer<KSongSetDetail> reqKSongSetDetail) {
        logMessage("reqKSongSetDetail() called with: reqKSongSetDetail = [" + reqKSongSetDetail + "]");
    }

    @Override
    public void showXYLXDialog() {
        logMessage("showXYLXDialog: ");
    }

    @Override
    public void addPlaceUser(RoomInfo.SeatUser seatUser, boolean isNotify) {
        logMessage("addPlaceUser: ");
    }

    @Override
    public void roomDownMicInitiative(RoomInfo.SeatUser seatUser) {
        logMessage("roomDownMicInitiative: ");
    }

    @Override
    public void cancelArrangeMic() {
        logMessage("cancelArrangeMic: ");
    }

    @Override
    public void confirmCleanArrangeMicXq() {
        logMessage("confirmCleanArrangeMicXq: ");
    }

    @Override
    public void showUserInfoCard(String userId) {
        // Calls LogUtils.info with TAG directly instead of logMessage; the resulting line is the
        // same as if logMessage had been used.
        LogUtils.info(TAG, "showUserInfoCard: ");
    }

    @Override
    public void switchMicPlaceDialog(RoomInfo.SeatUser seatUser) {
        logMessage("switchMicPlaceDialog() called with: micListsBean = [" + seatUser + "]");
    }

    @Override
    public void showHoursRank(String rankType) {
        logMessage("showHoursRank: ");
    }

    /**
     * Always null here; setOnLotteryDismiss only logs and does not store the listener, so a
     * listener set earlier is not handed back.
     */
    @Override
    public DialogInterface.OnDismissListener getOnLotteryDismiss() {
        logMessage("getOnLotteryDismiss()");
        return null;
    }

    /**
     * Returns null, as the annotation allows. saveKsFloatViewLocation does not record its
     * arguments, so no saved position is ever read back here.
     */
    @Override
    @Nullable
    public FloatKSongChooseView.FloatPosition getKsFloatViewDirection() {
        logMessage("getKsFloatViewDirection: ");
        return null;
    }

    @Override
    public void showOutsidePkDialogCheck() {
        logMessage("showOutsidePkDialogCheck: ");
    }

    @Override
    public boolean isOwnerType() {
        logMessage("isOwnerType: ");
        return false;
    }

    @Override
    public void removePlaceUser(int index) {
        logMessage("removePlaceUser: ");
    }

    /**
     * Returns 0 even after setAuthor(5), because setAuthor only logs and keeps no value.
     */
    @Override
    public int getAuthor() {
        logMessage("getAuthor: ");
        return 0;
    }

    @Override
    public void resetThroneCountDown() {
        logMessage("resetThroneCountDown() called");
    }

    @Override
    public void setMuteAllAudioStream(boolean mute) {
        logMessage("setMuteAllAudioStream: ");
    }

    @Override
    public void showPkListDialog() {
        logMessage("showPkListDialog: ");
    }

    /**
     * All six request arguments are ignored and reqServerCallback is never called, so no server
     * round trip or reply takes place.
     */
    @Override
    public void reqKSongSet(int action, int type, int userId, boolean isVlog, boolean isTyContest, final Consumer<Object> reqServerCallback) {
        logMessage("reqKSongSet: ");
    }

    @Override
    public boolean isSelf(String id) {
        logMessage("isSelf: ");
        return false;
    }

    @Override
    public void removeAllCommonPlace() {
        logMessage("removeAllCommonPlace: ");
    }

    @Override
    public void setGiftPlaySwitch(boolean isPlay) {
        logMessage("setGiftPlaySwitch() called with: isPlay = [" + isPlay + "]");
    }

    @Override
    public void setMicEnable(boolean enable) {
        logMessage("setMicEnable: ");
    }

    @Override
    public void setAuthor(int author) {
        logMessage("setAuthor: ");
    }

    @Override
    public void showXqResetFlowDialog(String message) {
        logMessage("showXqResetFlowDialog: ");
    }

    /**
     * Returns null; a caller that starts a fragment transaction from the result without a null
     * check gets a NullPointerException.
     */
    @Override
    public FragmentManager getFragmentManager() {
        logMessage("getFragmentManager: ");
        return null;
    }

    /**
     * Builds the bean on the first call and returns that same object later, so fields a caller
     * sets on it are still there on the next call.
     */
    @Override
    public RoomInfo.KSongFlowInfo getVoiceBean() {
        logMessage("getVoiceBean: ");
        if (voiceBean == null) voiceBean = new RoomInfo.KSongFlowInfo();
        return voiceBean;
    }

    /**
     * Neither context nor roomInfoModel is kept; getRoomInfoModel goes on serving its own lazily
     * built RoomInfo.
     */
    @Override
    public void init(Context context, RoomInfo roomInfoModel) {
        logMessage("init: ");
    }

    /**
     * Creates a RoomUpdateLogListener once and reuses it, so this getter never returns null,
     * unlike getBannerInfo, which returns the same type as null.
     */
    @Override
    public RoomViewCallback getUpdateShow() {
        logMessage("getUpdateShow: ");
        if (updateShow == null) updateShow = new RoomUpdateLogListener();
        return updateShow;
    }

    @Override
    public void setChatMsgListenerWrapper() {
        logMessage("setChatMsgListenerWrapper: ");
    }

    @Override
    public void confirmKSongSwitch() {
        logMessage("confirmKSongSwitch() called");
    }

    /**
     * isClose is ignored and no screen is closed; exitRoom, closeRoom and reqCloseRoom below
     * likewise only log.
     */
    @Override
    public void execExitRoom(boolean isClose) {
        logMessage("execExitRoom: ");
    }

    @Override
    public void finishReleaseView() {
        logMessage("finishReleaseView: ");
    }

    @Override
    public void showBottomMenuDialog() {
        logMessage("showBottomMenuDialog() called");
    }

    /**
     * Like showUserInfoCard, logs through LogUtils.info with TAG directly; message is not written
     * into the line.
     */
    @Override
    public void performGlobalPeopleWarn(String message) {
        LogUtils.info(TAG, "performGlobalPeopleWarn: ");
    }

    @Override
    public void showKSongUpMicTipDialog() {
        logMessage("showKSongUpMicTipDialog: ");
    }

    @Override
    public boolean isAdmin() {
        logMessage("isAdmin: ");
        return false;
    }

    @Override
    public void dialogOutsidePkResult() {
        logMessage("dialogOutsidePkResult: ");
    }

    /**
     * Lazily creates the CurrentUser and returns the cached object on each later call.
     */
    @Override
    public RoomInfo.CurrentUser getUserInfo() {
        logMessage("getUserInfo: ");
        if (userInfo == null) userInfo = new RoomInfo.CurrentUser();
        return userInfo;
    }

    @Override
    public void startLuckThroneTime(RoomInfo.LuckyInfo lucky) {
        logMessage("startLuckThroneTime() called with: lucky = [" + lucky + "]");
    }

    @Override
    public void startUpdatePlaceInfo() {
        logMessage("startUpdatePlaceInfo: ");
    }

    /**
     * Returns the roomInfoHelper field as it stands; getRoomConfig forwards here, so both return
     * the same value.
     */
    @Override
    public RoomInfoHelper getRoomInfoHelper() {
        logMessage("getRoomInfoHelper: ");
        return roomInfoHelper;
    }

    @Override
    public void showGuardInfoDialog(RoomInfo.SeatUser seatUser) {
        logMessage("showGuardInfoDialog: ");
    }

    @Override
    public void startGoddessTime(GoddessStatus goddessStatus) {
        logMessage("startGoddessTime: ");
    }

    /**
     * Lazily creates the HomeInfo; getCurrentUser forwards here, so both share this object.
     */
    @Override
    public RoomInfo.HomeInfo getHomeInfo() {
        logMessage("getHomeInfo: ");
        if (homeInfo == null) homeInfo = new RoomInfo.HomeInfo();
        return homeInfo;
    }

    @Override
    public void checkRelayMic() {
        logMessage("checkRelayMic: ");
    }

    @Override
    public void destroyGame() {
        logMessage("destroyGame: ");
    }

    @Override
    public void sendMsg(String message) {
        logMessage("sendMsg: ");
    }

    /**
     * Returns an empty string for every call, not null, so callers can call string methods on it
     * without a null check.
     */
    @Override
    public String getUserId() {
        logMessage("getUserId: ");
        return "";
    }

    /**
     * Fills a missing game info from a freshly constructed RoomInfo. Trace: with a null game info
     * the method logs getGameInfo, then getRoomInfoModel three times (check, set, return); when
     * already set it logs getRoomInfoModel twice. If the fresh RoomInfo also reports null, null is
     * returned.
     */
    @Override
    public RoomInfo.ReadyInfo getGameInfo() {
        logMessage("getGameInfo: ");
        if (getRoomInfoModel().getGameInfo() == null) {
            getRoomInfoModel().setGameInfo(new RoomInfo().getGameInfo());
        }
        return getRoomInfoModel().getGameInfo();
    }

    @Override
    public boolean updateAdminOutsidePkDialog() {
        logMessage("updateAdminOutsidePkDialog: ");
        return false;
    }

    /**
     * micCount is ignored; getMicCount and getSeatCount keep returning 0 after any call here.
     */
    @Override
    public void setMicPlaceOpen(int micCount) {
        logMessage("setMicPlaceOpen: ");
    }

    @Override
    public void updateRightPage() {
        logMessage("updateRightPage: ");
    }

    @Override
    public void dialogMicDownUserMenu(String uid, String userName) {
        logMessage("dialogMicDownUserMenu() called with: uid = [" + uid + "], userName = [" + userName + "]");
    }

    @Override
    public boolean isReception() {
        logMessage("isReception: ");
        return false;
    }

    @Override
    public void destroyRoom() {
        logMessage("destroyRoom: ");
    }

    @Override
    public boolean isOwner() {
        logMessage("isOwner: ");
        return false;
    }

    @Override
    public void destroyReplaced() {
        logMessage("destroyReplaced: ");
    }

    @Override
    public void pickSongConfirm() {
        logMessage("pickSongConfirm() called");
    }

    @Override
    public void updateHomeName(String name) {
        logMessage("updateHomeName: ");
    }

    @Override
    public void setFreeUpMicStatus(boolean freeMicStatus) {
        logMessage("setFreeUpMicStatus() called with: isFreeMic = [" + freeMicStatus + "]");
    }

    /**
     * Empty string on every call; getRoomId and getRoomTag forward here, so they return the same
     * value and log two lines each.
     */
    @Override
    public String getHomeId() {
        logMessage("getHomeId: ");
        return "";
    }

    /**
     * Writes the same text as sendMsg, so log output cannot tell these two methods apart; message
     * is not sent or logged.
     */
    @Override
    public void sendMessage(String message) {
        logMessage("sendMsg: ");
    }

    @Override
    public void showRoomChatDialog(boolean isAllow) {
        logMessage("showRoomChatDialog: ");
    }

    @Override
    public void exitRoom() {
        logMessage("exitRoom: ");
    }

    @Override
    public void reqPublicScreenUserSilent(String targetUserId, int timeId) {
        logMessage("reqPublicScreenUserSilent() called with: targetUserId = [" + targetUserId + "], timeId = [" + timeId + "]");
    }

    @Override
    public void moveRoomToBack() {
        logMessage("moveRoomToBack: ");
    }

    @Override
    public boolean isOnWaiterPlace() {
        logMessage("isOnWaiterPlace: ");
        return false;
    }

    @Override
    public void showRoomStatistic() {
        logMessage("showRoomStatistic() called");
    }

    @Override
    public void addPlaceUser(RoomInfo.SeatUser seatUser) {
        logMessage("addPlaceUser: ");
    }

    @Override
    public void upMic(RoomInfo.SeatUser micSeat) {
        logMessage("upMic() called with: micSeat = [" + micSeat + "]");
    }

    @Override
    public void chatScrollBottom(boolean smooth) {
        logMessage("chatScrollBottom: ");
    }

    @Override
    public void cancelCollect() {
        logMessage("cancelCollect() called");
    }

    @Override
    public void reqSetMusicOrigin(boolean isOrigin, Consumer<Object> reqServerCallback) {
        logMessage("reqSetMusicOrigin: ");
    }

    @Override
    public void sendSimulateMsg(String text, int type) {
        logMessage("sendSimulateMsg: ");
    }

    /**
     * Central lazy getter: the first call builds a RoomInfo with the no-argument constructor, and
     * every later call, direct or through getRoomData, getMicInfo, getRoomInfo or getGameInfo,
     * returns that same object.
     */
    @Override
    public RoomInfo getRoomInfoModel() {
        logMessage("getRoomInfoModel: ");
        if (roomInfoModel == null) roomInfoModel = new RoomInfo();
        return roomInfoModel;
    }

    @Override
    public void reqClearPlaceStatistic() {
        logMessage("reqClearPlaceStatistic() called");
    }

    /**
     * Built once with two null constructor arguments and cached; getSeatDialog forwards here,
     * writing an extra log line.
     */
    @Override
    public RoomUserStateHelper getUserStateHelper() {
        logMessage("getUserStateHelper: ");
        if (userStateHelper == null) userStateHelper = new RoomUserStateHelper(null, null);
        return userStateHelper;
    }

    @Override
    public void updateBlindRoomInfo() {
        logMessage("updateblindRoomInfo() called with: homeInfo = ");
    }

    @Override
    public void respCloseRoom(boolean isClose) {
        logMessage("respCloseRoom: ");
    }

    @Override
    public void startGameInit(Activity activity, long gameId) {
        logMessage("startGameInit: ");
    }

    @Override
    public void skipMain() {
        logMessage("skipMain: ");
    }

    @Override
    public void gameRunAway() {
        logMessage("gameRunAway: ");
    }

    /**
     * Returns null; getSeatManager forwards here and therefore also returns null.
     */
    @Override
    public RoomNetRequest getRoomNetRequest() {
        logMessage("getRoomNetRequest: ");
        return null;
    }

    @Override
    public void dialogEmptyPlaceMenu(RoomInfo.SeatUser seatUser) {
        logMessage("dialogEmptyPlaceMenu: ");
    }

    @Override
    public void volumeChanged(final int index, final int micType, final int micStatus) {
        logMessage("volumeChanged: ");
    }

    @Override
    public void internalContestMicToDestRoom(boolean isLock) {
        logMessage("internalContestMicToDestRoom: ");
    }

    @Override
    public void showRank() {
        logMessage("showRank: ");
    }

    @Override
    public void setScreenCommentStatus(boolean isOpen) {
        logMessage("setScreenCommentStatus() called with: isOpen = [" + isOpen + "]");
    }

    @Override
    public void updatePkListDialog() {
        logMessage("updatePkListDialog: ");
    }

    @Override
    public void reqCloseRoom() {
        logMessage("reqCloseRoom: ");
    }

    @Override
    public void micQueueCommon() {
        logMessage("micQueueCommon: ");
    }

    @Override
    public void showSeatStatisticDialog() {
        logMessage("showSeatStatisticDialog: ");
    }

    @Override
    public void selectNextAction(RoomInfo.SeatUser seatUser) {
        logMessage("selectNextAction: ");
    }

    @Override
    public void processPlaceClick(RoomInfo.SeatUser seatUser) {
        logMessage("processPlaceClick: ");
    }

    @Override
    public void showRoomMenuDialog() {
        logMessage("showRoomMenuDialog: ");
    }

    @Override
    public int getHomeTypeId() {
        logMessage("getHomeTypeId: ");
        return 0;
    }

    /**
     * Writes no log and creates a new RoomTypeHelper on every call, so two calls return different
     * objects and state set on one is not seen through the next.
     */
    @Override
    public RoomTypeHelper getRoomIdentity() {
        return new RoomTypeHelper();
    }

    @Override
    public void setOnLotteryDismiss(DialogInterface.OnDismissListener onLotteryDismissListener) {
        logMessage("setOnLotteryDismiss");
    }

    @Override
    public void showWelcomeSettingDialog() {
        logMessage("showWelcomeSettingDialog: ");
    }

    @Override
    public void performInitiativeDownMic() {
        logMessage("performInitiativeDownMic() called");
    }

    @Override
    public void switchMicPlace(RoomInfo.SeatUser seatUser) {
        logMessage("switchMicPlace() called with: micListsBean = [" + seatUser + "]");
    }

    @Override
    public void updateRoomInfo(RoomInfo.HomeInfo homeInfo) {
        logMessage("updateRoomInfo() called with: homeInfo = [" + homeInfo + "]");
    }

    @Override
    public void showInsidePkOpDialog(String pkId) {
        logMessage("showInsidePkOpDialog: ");
    }

    @Override
    public void sendOpMsg(String message) {
        logMessage("sendOpMsg: ");
    }

    @Override
    public boolean isOwner(String userId) {
        logMessage("isOwner: ");
        return false;
    }

    @Override
    public TimerHelper getContestTimerHelper() {
        logMessage("getContestTimerHelper: ");
        return null;
    }

    /**
     * First call builds a SeatManager from a new HomeInfo and an empty list and caches it;
     * getRoomHandler and getPlaceListHelper return this same instance.
     */
    @Override
    public SeatManager getRoomPlaceListHelper() {
        logMessage("getRoomPlaceListHelper: ");
        if (placeListHelper == null) placeListHelper = new SeatManager(new RoomInfo.HomeInfo(), new ArrayList<>());
        return placeListHelper;
    }

    @Override
    public void updateFloatBoxStatus() {
        logMessage("updateFloatBoxStatus: ");
    }

    @Override
    public boolean isSuperAdmin() {
        logMessage("isSuperAdmin: ");
        return false;
    }

    /**
     * Only logs: the updateShow field is not overwritten, so getUpdateShow keeps returning its own
     * listener.
     */
    @Override
    public void setUpdateShow(RoomViewCallback updateShow) {
        logMessage("setUpdateShow: ");
    }

    @Override
    public void clickEmptyPlaceMenu(RoomInfo.SeatUser seatUser) {
        logMessage("clickEmptyPlaceMenu() called with: micListsBean = [" + seatUser + "]");
    }

    @Override
    public void setRelayMicSwitch(CompoundButton buttonView, boolean isChecked) {
        logMessage("setRelayMicSwitch: ");
    }

    /**
     * Creates the map on the first call, so from then on it is non-null and shared; entries a
     * caller puts in are seen by later calls here and by getSparseSeats.
     */
    @Override
    @Nullable
    public SparseArray<RoomInfo.SeatUser> getPlaceMap() {
        logMessage("getPlaceMap: ");
        if (placeMap == null) placeMap = new SparseArray<>();
        return placeMap;
    }

    @Override
    public void initPartModelReset(RoomInfo roomInfoModel) {
        logMessage("initPartModelReset: ");
    }

    @Override
    public void setMainViewLoadFinish() {
        logMessage("setMainViewLoadFinish() called");
    }

    @Override
    public void initPartReset(Context context, RoomInfo roomInfoModel) {
        logMessage("initPartReset: ");
    }

    /**
     * This method and the ones through setAuthorId have empty bodies and, unlike the rest of the
     * class, write no log line, so their calls leave no trace.
     */
    @Override
    public void onQueueFinish() {
    }

    @Override
    public void clearBanner() {
    }

    /**
     * Returns false without logging, as do isSeatOpen, isLocked and isOnChat in this block.
     */
    @Override
    public boolean isPopHome() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public boolean isSeatOpen() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setManager(boolean manager) {
    }

    @Override
    public void hideViews() {
    }

    @Override
    public void setTabIndex(int index) {
    }

    /**
     * Returns 0 without logging, for any state of the cached models.
     */
    @Override
    public int getPid() {
        return 0;
    }

    @Override
    public void setPair(String userId, String relationStr) {
    }

    @Override
    public boolean isOnChat() {
        return false;
    }

    @Override
    public void forbidMicFromMenu(String userId, int timeId) {
    }

    /**
     * Stays 0 even when a caller has put seats into the map from getPlaceMap, since it does not
     * read that map.
     */
    @Override
    public int getSeatCount() {
        return 0;
    }

    @Override
    public void setAuthorId(String authorId) {
    }

    /**
     * From here on every method logs again through logMessage; setSeatMuted ignores both index and
     * muted.
     */
    @Override
    public void setSeatMuted(int index, boolean muted) {
        logMessage("setSeatMuted: ");
    }

    @Override
    public void setUserPanel(RoomInfo.HomeInfo homeInfo) {
        logMessage("setUserPanel: ");
    }

    @Override
    public void onConnecting() {
        logMessage("onConnecting: ");
    }

    @Override
    public void showRoomLoading() {
        logMessage("showRoomLoading: ");
    }

    @Override
    public void hideRoomLoading() {
        logMessage("hideRoomLoading: ");
    }

    @Override
    public void showRoomMenu() {
        logMessage("showRoomMenu: ");
    }

    @Override
    public void hideRoomMenu() {
        logMessage("hideRoomMenu: ");
    }

    @Override
    public void refreshMic() {
        logMessage("refreshMic: ");
    }

    @Override
    public void showRoomSetting() {
        logMessage("showRoomSetting: ");
    }

    @Override
    public void showGiftPanel() {
        logMessage("showGiftPanel: ");
    }

    /**
     * msg is not written to the log and nothing is shown to the user; showError behaves the same
     * way.
     */
    @Override
    public void showToast(String msg) {
        logMessage("showToast: ");
    }

    @Override
    public void showError(String msg) {
        logMessage("showError: ");
    }

    @Override
    public void hideGiftPanel() {
        logMessage("hideGiftPanel: ");
    }

    @Override
    public void updateSeatList(ArrayList<RoomInfo.SeatUser> seats) {
        logMessage("updateSeatList: ");
    }

    /**
     * Forwards to getRoomVoiceHelper, so one call writes two log lines and returns the result of
     * RoomVoiceHelper.getInstance.
     */
    @Override
    public RoomVoiceHelper getVoiceHelper() {
        logMessage("getVoiceHelper: ");
        return getRoomVoiceHelper();
    }

    @Override
    public void showGuide() {
        logMessage("showGuide: ");
    }

    @Override
    public void hideGuide() {
        logMessage("hideGuide: ");
    }

    @Override
    public void showEmpty() {
        logMessage("showEmpty: ");
    }

    @Override
    public void hideEmpty() {
        logMessage("hideEmpty: ");
    }

    /**
     * callback is never called for any action value, so a caller awaiting a seat result does not
     * continue.
     */
    @Override
    public void requestSeatAction(int action, Consumer<Object> callback) {
        logMessage("requestSeatAction: ");
    }

    @Override
    public void setSeatUser(RoomInfo.SeatUser seat) {
        logMessage("setSeatUser: ");
    }

    @Override
    public void startAnimation() {
        logMessage("startAnimation: ");
    }

    @Override
    public void addRoomView(View contentView) {
        logMessage("addRoomView: ");
    }

    @Override
    public boolean isAdminMode() {
        logMessage("isAdminMode: ");
        return false;
    }

    @Override
    public void showKSongView() {
        logMessage("showKSongView: ");
    }

    @Override
    public void setVolumeGain(boolean enabled, float micVolume, float accVolume) {
        logMessage("setVolumeGain: ");
    }

    /**
     * The TimerCallbackAdapter is not started or called back, and msgId is not written to the log.
     */
    @Override
    public void onRoomEvent(int msgId, TimerHelper.TimerCallbackAdapter callback) {
        logMessage("onRoomEvent: ");
    }

    @Override
    public boolean isFullScreen() {
        logMessage("isFullScreen: ");
        return false;
    }

    @Override
    public void setContext(Context context) {
        logMessage("setContext: ");
    }

    /**
     * Neither message nor type goes anywhere, and callback is never called.
     */
    @Override
    public void sendRoomMessage(String message, int type, Consumer<Object> callback) {
        logMessage("sendRoomMessage: ");
    }

    /**
     * The Consumer never receives a RoomUsersResult, so a caller that fills a user list from it
     * gets no data.
     */
    @Override
    public void requestRoomUsers(Consumer<RoomUsersResult> callback) {
        logMessage("requestRoomUsers: ");
    }

    @Override
    public void hideKeyboard() {
        logMessage("hideKeyboard: ");
    }

    @Override
    public void setSeatLock(RoomInfo.SeatUser seat, boolean lock) {
        logMessage("setSeatLock: ");
    }

    @Override
    public void updateSeat(RoomInfo.SeatUser seat) {
        logMessage("updateSeat: ");
    }

    @Override
    public void refreshMicList() {
        logMessage("refreshMicList: ");
    }

    @Override
    public void showProfile() {
        logMessage("showProfile: ");
    }

    @Override
    public void setBlindMode(boolean blindMode) {
        logMessage("setBlindMode: ");
    }

    @Override
    public void setNotice(String notice) {
        logMessage("setNotice: ");
    }

    @Override
    public boolean isAudioOn() {
        logMessage("isAudioOn: ");
        return false;
    }

    @Override
    public void updateSeatInfo(RoomInfo.SeatUser seat) {
        logMessage("updateSeatInfo: ");
    }

    @Override
    public void setRoomTitle(String title) {
        logMessage("setRoomTitle: ");
    }

    /**
     * Returns null, the same as getOnLotteryDismiss, which returns the same listener type.
     */
    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        logMessage("getDismissListener: ");
        return null;
    }

    /**
     * Returns null; getKsFloatViewDirection returns the same type and is also null.
     */
    @Override
    @Nullable
    public FloatKSongChooseView.FloatPosition getChooseView() {
        logMessage("getChooseView: ");
        return null;
    }

    @Override
    public void onResume() {
        logMessage("onResume: ");
    }

    @Override
    public boolean isRecording() {
        logMessage("isRecording: ");
        return false;
    }

    /**
     * The index is not kept, so getPageIndex returns 0 even right after setPageIndex(3).
     */
    @Override
    public void setPageIndex(int index) {
        logMessage("setPageIndex: ");
    }

    @Override
    public int getPageIndex() {
        logMessage("getPageIndex: ");
        return 0;
    }

    @Override
    public void onStart() {
        logMessage("onStart: ");
    }

    @Override
    public void setAllowed(boolean allowed) {
        logMessage("setAllowed: ");
    }

    @Override
    public void onPause() {
        logMessage("onPause: ");
    }

    /**
     * All five mic arguments are ignored and callback is never called.
     */
    @Override
    public void requestMicChange(int curSeat, int seatIndex, int isMuted, boolean opt, boolean isAdmin, Consumer<Object> callback) {
        logMessage("requestMicChange: ");
    }

    @Override
    public boolean isSameUser(String userId) {
        logMessage("isSameUser: ");
        return false;
    }

    @Override
    public void hideAll() {
        logMessage("hideAll: ");
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        logMessage("setSoundEnabled: ");
    }

    @Override
    public void setHandUp(boolean handUp) {
        logMessage("setHandUp: ");
    }

    @Override
    public void setStatus(String status) {
        logMessage("setStatus: ");
    }

    /**
     * Returns null, while getGameInfo returns the same ReadyInfo type taken from the cached
     * RoomInfo, so the two getters differ for the same room.
     */
    @Override
    public RoomInfo.ReadyInfo getRoomBean() {
        logMessage("getRoomBean: ");
        return null;
    }

    @Override
    public void bindRoomInfo(Context context, RoomInfo info) {
        logMessage("bindRoomInfo: ");
    }

    /**
     * Returns null as annotated, although getUpdateShow returns a non-null RoomViewCallback.
     */
    @Override
    @Nullable
    public RoomViewCallback getBannerInfo() {
        logMessage("getBannerInfo: ");
        return null;
    }

    @Override
    public void showMessage() {
        logMessage("showMessage: ");
    }

    @Override
    public void dismissUserCard() {
        logMessage("dismissUserCard: ");
    }

    @Override
    public void setMuted(boolean muted) {
        logMessage("setMuted: ");
    }

    @Override
    public void dismissAll() {
        logMessage("dismissAll: ");
    }

    @Override
    public void onEnd() {
        logMessage("onEnd: ");
    }

    @Override
    public void setSeatTitle(String title) {
        logMessage("setSeatTitle: ");
    }

    @Override
    public void showAdminPanel() {
        logMessage("showAdminPanel: ");
    }

    @Override
    public boolean isShowing() {
        logMessage("isShowing: ");
        return false;
    }

    @Override
    public void clearRoomState() {
        logMessage("clearRoomState: ");
    }

    @Override
    public void setGiftInfo(RoomInfo.LuckyInfo luckyInfo) {
        logMessage("setGiftInfo: ");
    }

    @Override
    public void hideMicDialog() {
        logMessage("hideMicDialog: ");
    }

    /**
     * Forwards to getRoomInfoHelper, so it returns the same field value and logs two lines.
     */
    @Override
    public RoomInfoHelper getRoomConfig() {
        logMessage("getRoomConfig: ");
        return getRoomInfoHelper();
    }

    @Override
    public void kickSeatUser(RoomInfo.SeatUser seat) {
        logMessage("kickSeatUser: ");
    }

    @Override
    public void showGameResult(GoddessStatus status) {
        logMessage("showGameResult: ");
    }

    @Override
    public void checkPermission() {
        logMessage("checkPermission: ");
    }

    @Override
    public void hideRoomControls() {
        logMessage("hideRoomControls: ");
    }

    @Override
    public void updateBarrage(String barrage) {
        logMessage("updateBarrage: ");
    }

    /**
     * Forwards to getHomeId and so returns its empty string, logging getRoomId then getHomeId.
     */
    @Override
    public String getRoomId() {
        logMessage("getRoomId: ");
        return getHomeId();
    }

    /**
     * Returns null; no SettingInfo is cached anywhere in this class.
     */
    @Override
    public RoomInfo.SettingInfo getSettingInfo() {
        logMessage("getSettingInfo: ");
        return null;
    }

    @Override
    public boolean isInit() {
        logMessage("isInit: ");
        return false;
    }

    @Override
    public void changeBtnState(int state) {
        logMessage("changeBtnState: ");
    }

    @Override
    public void release() {
        logMessage("release: ");
    }

    @Override
    public boolean isReady() {
        logMessage("isReady: ");
        return false;
    }

    @Override
    public void clearRecord() {
        logMessage("clearRecord: ");
    }

    @Override
    public boolean isMuted() {
        logMessage("isMuted: ");
        return false;
    }

    @Override
    public boolean isPlaying() {
        logMessage("isPlaying: ");
        return false;
    }

    @Override
    public void showUserCard(String userId) {
        logMessage("showUserCard: ");
    }

    @Override
    public void sendCombo() {
        logMessage("sendCombo: ");
    }

    @Override
    public void sendText(String text) {
        logMessage("sendText: ");
    }

    @Override
    public void setLoading(boolean loading) {
        logMessage("setLoading: ");
    }

    @Override
    public void showPwdInput() {
        logMessage("showPwdInput: ");
    }

    @Override
    public void setBackground(String background) {
        logMessage("setBackground: ");
    }

    @Override
    public void onRecordStart() {
        logMessage("onRecordStart: ");
    }

    @Override
    public void setMicCount(int count) {
        logMessage("setMicCount: ");
    }

    @Override
    public void setRoomLocked(boolean locked) {
        logMessage("setRoomLocked: ");
    }

    /**
     * Same path as getRoomId: returns the value of getHomeId and logs two lines.
     */
    @Override
    public String getRoomTag() {
        logMessage("getRoomTag: ");
        return getHomeId();
    }

    @Override
    public void onRecordPrompt(String prompt) {
        logMessage("onRecordPrompt: ");
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        logMessage("setMicEnabled: ");
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy: ");
    }

    @Override
    public void showSeatMessage(String name, int type) {
        logMessage("showSeatMessage: ");
    }

    @Override
    public void reconnect() {
        logMessage("reconnect: ");
    }

    @Override
    public void onNetworkChanged() {
        logMessage("onNetworkChanged: ");
    }

    @Override
    public void onSeatSelected(RoomInfo.SeatUser seat) {
        logMessage("onSeatSelected: ");
    }

    @Override
    public void setSeatHighlight(@Nullable RoomInfo.SeatUser seat) {
        logMessage("setSeatHighlight: ");
    }

    @Override
    public void setLiveState(boolean live) {
        logMessage("setLiveState: ");
    }

    @Override
    public void updateTitleAndCover(String title, String cover) {
        logMessage("updateTitleAndCover: ");
    }

    @Override
    public void clearSeats() {
        logMessage("clearSeats: ");
    }

    /**
     * The action flag is ignored and callback is never called.
     */
    @Override
    public void requestToggle(boolean action, Consumer<Object> callback) {
        logMessage("requestToggle: ");
    }

    @Override
    public void setTextColor(String text, @ColorInt int color) {
        logMessage("setTextColor: ");
    }

    /**
     * Forwards to getRoomInfoModel, so it returns the shared cached RoomInfo.
     */
    @Override
    public RoomInfo getRoomData() {
        logMessage("getRoomData: ");
        return getRoomInfoModel();
    }

    @Override
    public void onRecordStop() {
        logMessage("onRecordStop: ");
    }

    /**
     * Returns the cached RoomUserStateHelper from getUserStateHelper, creating it on the first
     * call from either path.
     */
    @Override
    public RoomUserStateHelper getSeatDialog() {
        logMessage("getSeatDialog: ");
        return getUserStateHelper();
    }

    @Override
    public void showMicDialog() {
        logMessage("showMicDialog: ");
    }

    @Override
    public void setRecordMode(boolean recordMode) {
        logMessage("setRecordMode: ");
    }

    @Override
    public void showJoinDialog(Activity activity, long roomId) {
        logMessage("showJoinDialog: ");
    }

    @Override
    public void onLotteryStart() {
        logMessage("onLotteryStart: ");
    }

    @Override
    public void showSeats() {
        logMessage("showSeats: ");
    }

    /**
     * Returns a RoomNetRequest by way of getRoomNetRequest, so the result is null; the cached
     * SeatManager is reached through getRoomPlaceListHelper instead.
     */
    @Override
    public RoomNetRequest getSeatManager() {
        logMessage("getSeatManager: ");
        return getRoomNetRequest();
    }

    @Override
    public void addSeat(RoomInfo.SeatUser seat) {
        logMessage("addSeat: ");
    }

    @Override
    public void setDeprecatedSeat(int first, int second, int third) {
        logMessage("setDeprecatedSeat: ");
    }

    @Override
    public void setSwitchState(boolean checked) {
        logMessage("setSwitchState: ");
    }

    @Override
    public void refresh() {
        logMessage("refresh: ");
    }

    @Override
    public void setWishState(boolean wish) {
        logMessage("setWishState: ");
    }

    @Override
    public void hideSeats() {
        logMessage("hideSeats: ");
    }

    @Override
    public void onLotteryEnd() {
        logMessage("onLotteryEnd: ");
    }

    @Override
    public void onBackPressed() {
        logMessage("onBackPressed: ");
    }

    @Override
    public void update() {
        logMessage("update: ");
    }

    @Override
    public void removeSeat(RoomInfo.SeatUser seat) {
        logMessage("removeSeat: ");
    }

    @Override
    public void setSeatGift(RoomInfo.SeatUser seat) {
        logMessage("setSeatGift: ");
    }

    @Override
    public void showLottery() {
        logMessage("showLottery: ");
    }

    @Override
    public boolean isGiftShowing() {
        logMessage("isGiftShowing: ");
        return false;
    }

    @Override
    public void showGuardList() {
        logMessage("showGuardList: ");
    }

    @Override
    public void forbidWordsFromMenu(String userId, int timeId) {
        logMessage("forbidWordsFromMenu: ");
    }

    @Override
    public void stopPlayer() {
        logMessage("stopPlayer: ");
    }

    @Override
    public void setSeatStatus(RoomInfo.SeatUser seat) {
        logMessage("setSeatStatus: ");
    }

    @Override
    public void showUserCard(RoomInfo.HomeInfo homeInfo) {
        logMessage("showUserCard: ");
    }

    @Override
    public void onRoomPrompt(String message) {
        logMessage("onRoomPrompt: ");
    }

    @Override
    public void setName(String name) {
        logMessage("setName: ");
    }

    @Override
    public int getMicCount() {
        logMessage("getMicCount: ");
        return 0;
    }

    @Override
    public boolean hasRight(String name) {
        logMessage("hasRight: ");
        return false;
    }

    /**
     * Returns a TimerHelper value of null; getContestTimerHelper returns the same type and also
     * null.
     */
    @Override
    public TimerHelper getRoomManager() {
        logMessage("getRoomManager: ");
        return null;
    }

    /**
     * Forwards to getRoomPlaceListHelper and returns the same cached SeatManager.
     */
    @Override
    public SeatManager getRoomHandler() {
        logMessage("getRoomHandler: ");
        return getRoomPlaceListHelper();
    }

    @Override
    public void hide() {
        logMessage("hide: ");
    }

    @Override
    public boolean isUseCard() {
        logMessage("isUseCard: ");
        return false;
    }

    @Override
    public void setMicHandler(RoomViewCallback callback) {
        logMessage("setMicHandler: ");
    }

    @Override
    public void setSelectedSeat(RoomInfo.SeatUser seat) {
        logMessage("setSelectedSeat: ");
    }

    @Override
    public void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        logMessage("onSwitchChanged: ");
    }

    @Override
    public void setHintText(String hint) {
        logMessage("setHintText: ");
    }

    /**
     * Reads the placeMap field without creating it: null before the first getPlaceMap call,
     * afterwards the same map getPlaceMap returns.
     */
    @Override
    @Nullable
    public SparseArray<RoomInfo.SeatUser> getSparseSeats() {
        logMessage("getSparseSeats: ");
        return placeMap;
    }

    @Override
    public void bindRoomData(RoomInfo info) {
        logMessage("bindRoomData: ");
    }

    @Override
    public void resetSeats() {
        logMessage("resetSeats: ");
    }

    @Override
    public void bindContext(Context context, RoomInfo info) {
        logMessage("bindContext: ");
    }

    @Override
    public void bindSeatUser(RoomInfo.SeatUser seatUser, boolean isNotify) {
        logMessage("bindSeatUser: ");
    }

    @Override
    public void clearPublicScreen() {
        logMessage("clearPublicScreen: ");
    }

    @Override
    public void closeRoom() {
        logMessage("closeRoom: ");
    }

    @Override
    public void dismiss() {
        logMessage("dismiss: ");
    }

    /**
     * Returns the cached HomeInfo from getHomeInfo, not the CurrentUser that getUserInfo caches.
     */
    @Override
    public RoomInfo.HomeInfo getCurrentUser() {
        logMessage("getCurrentUser: ");
        return getHomeInfo();
    }

    /**
     * Returns null; no KSongResBean is built or cached here.
     */
    @Override
    public KSongResBean getLiveConfig() {
        logMessage("getLiveConfig: ");
        return null;
    }

    /**
     * Forwards to getRoomInfoModel and returns the shared RoomInfo.
     */
    @Override
    public RoomInfo getMicInfo() {
        logMessage("getMicInfo: ");
        return getRoomInfoModel();
    }

    /**
     * Same cached SeatManager as getRoomPlaceListHelper and getRoomHandler.
     */
    @Override
    public SeatManager getPlaceListHelper() {
        logMessage("getPlaceListHelper: ");
        return getRoomPlaceListHelper();
    }

    /**
     * Another forward to getRoomInfoModel; all such forwards see changes made through any one of
     * them.
     */
    @Override
    public RoomInfo getRoomInfo() {
        logMessage("getRoomInfo: ");
        return getRoomInfoModel();
    }

    /**
     * Neither the activity nor onlineCount is used or stored.
     */
    @Override
    public void handleOnlineCount(AppCompatActivity activity, long onlineCount) {
        logMessage("handleOnlineCount: ");
    }

    @Override
    public boolean isHomeAdmin() {
        logMessage("isHomeAdmin: ");
        return false;
    }

    @Override
    public boolean isHomeOwner() {
        logMessage("isHomeOwner: ");
        return false;
    }

    @Override
    public boolean isMicOn() {
        logMessage("isMicOn: ");
        return false;
    }

    @Override
    public boolean isMyself(String userId) {
        logMessage("isMyself: ");
        return false;
    }

    @Override
    public boolean isPlatformAdmin() {
        logMessage("isPlatformAdmin: ");
        return false;
    }

    @Override
    public boolean isRoomAdmin() {
        logMessage("isRoomAdmin: ");
        return false;
    }

    @Override
    public boolean isRoomClosed() {
        logMessage("isRoomClosed: ");
        return false;
    }

    @Override
    public boolean isRoomHost() {
        logMessage("isRoomHost: ");
        return false;
    }

    @Override
    public boolean isRoomOwner() {
        logMessage("isRoomOwner: ");
        return false;
    }

    @Override
    public void leaveMic() {
        logMessage("leaveMic: ");
    }

    /**
     * The Consumer never receives a KSongSetting.
     */
    @Override
    public void loadRoomUsers(Consumer<KSongSetting> consumer) {
        logMessage("loadRoomUsers: ");
    }

    @Override
    public void onCollectClick(View collectView) {
        logMessage("onCollectClick: ");
    }

    @Override
    public void onOutsidePkStart() {
        logMessage("onOutsidePkStart: ");
    }

    @Override
    public void onRandomPkChanged() {
        logMessage("onRandomPkChanged: ");
    }

    @Override
    public void refreshView() {
        logMessage("refreshView: ");
    }

    @Override
    public void reloadRoom() {
        logMessage("reloadRoom: ");
    }

    @Override
    public void sendWarning(String userId) {
        logMessage("sendWarning: ");
    }

    /**
     * No user is added to any list and callback is never called.
     */
    @Override
    public void addBlackUser(String userId, int timeId, Consumer<Object> callback) {
        logMessage("addBlackUser: ");
    }

    /**
     * Returns a non-null lambda whose body ignores its argument and writes no log, so using it has
     * no visible effect.
     */
    @Override
    public BlackOptions getBlackOptions() {
        logMessage("getBlackOptions: ");
        return consumer -> { };
    }

    @Override
    public void setAutoUpseat(boolean autoUpseat) {
        logMessage("setAutoUpseat: ");
    }

    @Override
    public void setGiftLoaded(boolean giftLoaded) {
        logMessage("setGiftLoaded: ");
    }

    @Override
    public void setOwnerRoomMode(boolean ownerMode) {
        logMessage("setOwnerRoomMode: ");
    }

    /**
     * The three stream values are ignored; no audio volume is changed.
     */
    @Override
    public void setVolume(int streamType, int streamValue, int streamMaxValue) {
        logMessage("setVolume: ");
    }

    @Override
    public void showNotice(String userId) {
        logMessage("showNotice: ");
    }

    /**
     * url is neither opened nor logged.
     */
    @Override
    public void showTip(String url) {
        logMessage("showTip: ");
    }
}
