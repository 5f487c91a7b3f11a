/*
 * Declares the room screen that helpers, callbacks and dialogs in this package drive: seats and
 * mic places, dialogs and panels, chat messages, K-song settings, timers, recording and lifecycle
 * hooks. RoomPlaceHelper reads seat 30 through getRoomHandler, the blind state through getRoomData
 * and the role through isOwner. It then sends confirmed requests through getSeatManager and shows
 * dialogs on getFragmentManager. RoomViewBinder hands an implementation to components that need
 * one. Several actions come as overloads, and several helper types are exposed by more than one
 * getter.
 */
package com.pelvotec.cn.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.helper.TimerHelper;
import com.pelvotec.cn.activity.room.view.FloatKSongChooseView;
import com.pelvotec.cn.activity.room.RoomNetRequest;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.data.message.users.RoomUsersResult;

import androidx.appcompat.app.AppCompatActivity;
import com.pelvotec.cn.entity.room.ksong.KSongSetDetail;
import com.pelvotec.cn.data.model.room.KSongResBean;
import com.pelvotec.cn.message.room.ksong.KSongSetting;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public interface RoomView {
    void setSeatMuted(int index, boolean muted);

    /**
     * Takes a String user id with an int timeId. The same pair appears in forbidWordsFromMenu,
     * banAccount, sendRoomMessage, performKickOutUser, reqPublicScreenUserSilent and addBlackUser.
     */
    void forbidMicFromMenu(String userId, int timeId);

    void setUserPanel(RoomInfo.HomeInfo homeInfo);

    void onConnecting();

    void showRoomLoading();

    void hideRoomLoading();

    void showRoomMenu();

    void hideRoomMenu();

    void refreshMic();

    void showRoomSetting();

    void showGiftPanel();

    void showToast(String msg);

    void showError(String msg);

    void hideGiftPanel();

    void updateSeatList(ArrayList<RoomInfo.SeatUser> seats);

    RoomVoiceHelper getVoiceHelper();

    void showGuide();

    void hideGuide();

    void showEmpty();

    void hideEmpty();

    /**
     * The result arrives through the callback, not a return value. The same holds for every method
     * here that takes a Consumer argument.
     */
    void requestSeatAction(int themeId, Consumer<Object> callback);

    void setSeatUser(RoomInfo.SeatUser seat);

    void startAnimation();

    void addRoomView(View contentView);

    boolean isAdminMode();

    void showKSongView();

    void setVolumeGain(boolean left, float x, float y);

    /**
     * Takes a seconds count with a timer callback, like startContestPreCountDown, which takes a
     * TimerHelper.TimerCallback instead of this adapter type.
     */
    void onRoomEvent(int seconds, TimerHelper.TimerCallbackAdapter callback);

    boolean isFullScreen();

    void setContext(Context context);

    boolean isLocked();

    void sendRoomMessage(String userId, int timeId, Consumer<Object> callback);

    /**
     * The callback receives a RoomUsersResult.
     */
    void requestRoomUsers(Consumer<RoomUsersResult> callback);

    void hideKeyboard();

    void setSeatLock(RoomInfo.SeatUser seat, boolean lock);

    void updateSeat(RoomInfo.SeatUser seat);

    void refreshMicList();

    void showProfile();

    void setBlindMode(boolean blindMode);

    void setNotice(String notice);

    boolean isAudioOn();

    void updateSeatInfo(RoomInfo.SeatUser seat);

    void setRoomTitle(String title);

    DialogInterface.OnDismissListener getDismissListener();

    /**
     * May return null, so callers must check before reading the position; getKsFloatViewDirection
     * returns the same FloatPosition type and is also nullable.
     */
    @Nullable
    FloatKSongChooseView.FloatPosition getChooseView();

    void onResume();

    boolean isRecording();

    void setPageIndex(int index);

    int getPageIndex();

    void onStart();

    void setAllowed(boolean allowed);

    void onPause();

    /**
     * Takes three ints and then two booleans by position, so callers must keep effectId,
     * accompanyVolume, micVolume, earBack and original in this order.
     */
    void requestMicChange(int effectId, int accompanyVolume, int micVolume, boolean earBack, boolean original, Consumer<Object> callback);

    boolean isSameUser(String userId);

    void hideAll();

    void setSoundEnabled(boolean enabled);

    void setHandUp(boolean atBottom);

    void setTabIndex(int count);

    void setStatus(String status);

    /**
     * RoomPlaceHelper shows its publish and uncover confirmation dialogs on this manager through
     * DialogManager.showConfirmTitled.
     */
    FragmentManager getFragmentManager();

    RoomInfo.ReadyInfo getRoomBean();

    /**
     * Shares its (Context, RoomInfo) parameters with bindContext, init and initPartReset.
     */
    void bindRoomInfo(Context context, RoomInfo info);

    /**
     * May return null. The same RoomViewCallback type is returned by getUpdateShow and accepted by
     * setUpdateShow and setMicHandler.
     */
    @Nullable
    RoomViewCallback getBannerInfo();

    void showMessage();

    void dismissUserCard();

    void setMuted(boolean muted);

    void dismissAll();

    void onEnd();

    void setSeatTitle(String title);

    void showAdminPanel();

    boolean isShowing();

    void clearRoomState();

    RoomInfo.CurrentUser getUserInfo();

    void setGiftInfo(RoomInfo.LuckyInfo luckyInfo);

    void hideMicDialog();

    RoomInfoHelper getRoomConfig();

    void kickSeatUser(RoomInfo.SeatUser seat);

    void showGameResult(GoddessStatus status);

    RoomInfo.HomeInfo getHomeInfo();

    void checkPermission();

    void hideRoomControls();

    void updateBarrage(String barrage);

    String getRoomId();

    RoomInfo.SettingInfo getSettingInfo();

    boolean isInit();

    void changeBtnState(int state);

    void release();

    void setPair(String key, String value);

    boolean isReady();

    void clearRecord();

    boolean isMuted();

    boolean isPlaying();

    void setLoading(boolean loading);

    void clearBanner();

    void showPwdInput();

    void setBackground(String background);

    void onRecordStart();

    void setMicCount(int count);

    void setRoomLocked(boolean locked);

    String getRoomTag();

    void onRecordPrompt(String prompt);

    void setMicEnabled(boolean enabled);

    int getPid();

    void onDestroy();

    void showSeatMessage(String name, int type);

    void reconnect();

    /**
     * RoomPlaceHelper.updatePublishButton treats true as admin control. With blind state 5 or a
     * masked seat 30, the owner sees the button even when someone else sits there.
     */
    boolean isOwner();

    void onNetworkChanged();

    void onSeatSelected(RoomInfo.SeatUser seat);

    /**
     * Accepts null, as its annotation allows.
     */
    void setSeatHighlight(@Nullable RoomInfo.SeatUser seat);

    void setLiveState(boolean live);

    void updateTitleAndCover(String userId, String nickname);

    void clearSeats();

    void requestToggle(boolean original, Consumer<Object> callback);

    void setTextColor(String text, @ColorInt int color);

    /**
     * RoomPlaceHelper reads getBlindState() from this RoomInfo, and the value 5 gives an owner the
     * publish button; getMicInfo, getRoomInfo and getRoomInfoModel also return RoomInfo.
     */
    RoomInfo getRoomData();

    void onRecordStop();

    RoomUserStateHelper getSeatDialog();

    void showMicDialog();

    void setRecordMode(boolean recordMode);

    /**
     * Here roomId is a long, while getRoomId returns a String, so a caller passing that id must
     * convert it.
     */
    void showJoinDialog(Activity activity, long roomId);

    void onLotteryStart();

    void showSeats();

    /**
     * RoomPlaceHelper calls publishBlind and takeOffMask on the returned RoomNetRequest once the
     * user confirms; getRoomNetRequest returns the same type.
     */
    RoomNetRequest getSeatManager();

    void addSeat(RoomInfo.SeatUser seat);

    @Deprecated
    void setDeprecatedSeat(int first, int second, int third);

    void setSwitchState(boolean checked);

    void refresh();

    void setWishState(boolean wish);

    void hideSeats();

    void onLotteryEnd();

    void onBackPressed();

    void update();

    void removeSeat(RoomInfo.SeatUser seat);

    void setSeatGift(RoomInfo.SeatUser seat);

    void showLottery();

    int getSeatCount();

    boolean isGiftShowing();

    RoomTypeHelper getRoomIdentity();

    void setOnLotteryDismiss(DialogInterface.OnDismissListener listener);

    void showGuardList();

    void forbidWordsFromMenu(String userId, int timeId);

    void stopPlayer();

    void setSeatStatus(RoomInfo.SeatUser seat);

    void showUserCard(RoomInfo.HomeInfo homeInfo);

    /**
     * Overload of showUserCard that takes a bare user id instead of a HomeInfo.
     */
    void showUserCard(String userId);

    void onRoomPrompt(String message);

    void setName(String name);

    int getMicCount();

    boolean hasRight(String name);

    /**
     * Returns a TimerHelper, as does getContestTimerHelper.
     */
    TimerHelper getRoomManager();

    /**
     * RoomPlaceHelper asks the returned SeatManager for seat 30 through getPlaceBySeat, and logs
     * an error and stops when that yields null. getRoomPlaceListHelper and getPlaceListHelper also
     * return a SeatManager.
     */
    SeatManager getRoomHandler();

    void hide();

    boolean isUseCard();

    void setMicHandler(RoomViewCallback callback);

    void setSelectedSeat(RoomInfo.SeatUser seat);

    void onSwitchChanged(CompoundButton buttonView, boolean isChecked);

    void setHintText(String hint);

    /**
     * May return null, so check before looking up seats; getPlaceMap returns the same nullable
     * SparseArray type.
     */
    @Nullable
    SparseArray<RoomInfo.SeatUser> getSparseSeats();

    void bindRoomData(RoomInfo info);

    void resetSeats();

    void bindContext(Context context, RoomInfo info);

    // Room actions that MidListenerReplaceImpl and RoomMidListenerImpl carry out.
    void removePlaceUser(int index, boolean isNotify);
    void banAccount(String userId, int timeId);
    void setHomeInfoBean(RoomInfo.HomeInfo bean);
    void updateShowDialog();
    void selfDownMic();
    void updateGiftDialog();
    void showBroadcastDialog();
    void showGiftList();
    void showMsgListDialog();
    void hidePkDialog();
    void updateHomeImg(String url);
    /**
     * Takes a user id, while the overload reqClearPlaceStatistic() takes none.
     */
    void reqClearPlaceStatistic(String userId);
    void initSingerConfig();
    void showHoldLightUsersDialog(ArrayList<RoomInfo.SeatUser> placeList);
    /**
     * Returns a RoomVoiceHelper, the same type as getVoiceHelper.
     */
    RoomVoiceHelper getRoomVoiceHelper();
    void confirmSingerPrepare();
    void closeUserGift();
    void showRoomNotice();
    void confirmCleanArrangeMic();
    void reqKSongUpdateTheme(int themeId, Consumer<Object> reqServerCallback);
    void dialogMicUpUserMenu(RoomInfo.SeatUser seatUser);
    void collectRoom(View collectView);
    boolean isChatScrollBottom();
    void setHiddenXqFinishDialog();
    void saveKsFloatViewLocation(boolean isLeft, float x, float y);
    void startContestPreCountDown(int seconds, TimerHelper.TimerCallback listener);
    boolean isOnPlace();
    void initPart(Context context);
    void performKickOutUser(String targetUserId, int timeId, Consumer<Object> reqServerCallback);
    /**
     * The consumer receives a KSongSetDetail.
     */
    void reqKSongSetDetail(Consumer<KSongSetDetail> reqKSongSetDetail);
    void showXYLXDialog();
    void addPlaceUser(RoomInfo.SeatUser seatUser, boolean isNotify);
    void roomDownMicInitiative(RoomInfo.SeatUser seatUser);
    void cancelArrangeMic();
    void confirmCleanArrangeMicXq();
    void showUserInfoCard(String userId);
    void switchMicPlaceDialog(RoomInfo.SeatUser seatUser);
    void showHoursRank(String rankType);
    DialogInterface.OnDismissListener getOnLotteryDismiss();
    void showOutsidePkDialogCheck();
    boolean isOwnerType();
    /**
     * Overload of removePlaceUser(int, boolean) without the isNotify flag.
     */
    void removePlaceUser(int index);
    int getAuthor();
    void resetThroneCountDown();
    void setMuteAllAudioStream(boolean mute);
    void showPkListDialog();
    /**
     * Here userId is an int, unlike the String user ids the other methods take.
     */
    void reqKSongSet(int action, int type, int userId, boolean isVlog, boolean isTyContest, Consumer<Object> reqServerCallback);
    /**
     * One of three String-based identity checks, along with isSameUser and isMyself.
     */
    boolean isSelf(String id);
    void removeAllCommonPlace();
    void setGiftPlaySwitch(boolean isPlay);
    void setMicEnable(boolean enable);
    void setAuthor(int author);
    void showXqResetFlowDialog(String message);
    RoomInfo.KSongFlowInfo getVoiceBean();
    void init(Context context, RoomInfo roomInfoModel);
    RoomViewCallback getUpdateShow();
    void setChatMsgListenerWrapper();
    void confirmKSongSwitch();
    void execExitRoom(boolean isClose);
    void finishReleaseView();
    void showBottomMenuDialog();
    void performGlobalPeopleWarn(String message);
    void showKSongUpMicTipDialog();
    boolean isAdmin();
    void dialogOutsidePkResult();
    void startLuckThroneTime(RoomInfo.LuckyInfo lucky);
    void startUpdatePlaceInfo();
    /**
     * Returns a RoomInfoHelper, as does getRoomConfig.
     */
    RoomInfoHelper getRoomInfoHelper();
    void showGuardInfoDialog(RoomInfo.SeatUser seatUser);
    void startGoddessTime(GoddessStatus goddessStatus);
    void checkRelayMic();
    void destroyGame();
    void sendMsg(String message);
    String getUserId();
    RoomInfo.ReadyInfo getGameInfo();
    boolean updateAdminOutsidePkDialog();
    void setMicPlaceOpen(int micCount);
    void updateRightPage();
    void dialogMicDownUserMenu(String uid, String userName);
    boolean isReception();
    void destroyRoom();
    void destroyReplaced();
    void pickSongConfirm();
    void updateHomeName(String name);
    void setFreeUpMicStatus(boolean freeMicStatus);
    String getHomeId();
    void sendMessage(String message);
    void sendCombo();
    void sendText(String text);
    void showRoomChatDialog(boolean isAllow);
    void exitRoom();
    void reqPublicScreenUserSilent(String targetUserId, int timeId);
    void moveRoomToBack();
    boolean isOnWaiterPlace();
    void showRoomStatistic();
    /**
     * Overload of addPlaceUser(SeatUser, boolean) without the isNotify flag.
     */
    void addPlaceUser(RoomInfo.SeatUser seatUser);
    void upMic(RoomInfo.SeatUser micSeat);
    void chatScrollBottom(boolean smooth);
    void cancelCollect();
    /**
     * Same (boolean, Consumer) shape as requestToggle.
     */
    void reqSetMusicOrigin(boolean isOrigin, Consumer<Object> reqServerCallback);
    void sendSimulateMsg(String text, int type);
    RoomInfo getRoomInfoModel();
    void reqClearPlaceStatistic();
    /**
     * Returns a RoomUserStateHelper, as does getSeatDialog.
     */
    RoomUserStateHelper getUserStateHelper();
    void updateBlindRoomInfo();
    void respCloseRoom(boolean isClose);
    void startGameInit(Activity activity, long gameId);
    void skipMain();
    void gameRunAway();
    RoomNetRequest getRoomNetRequest();
    void dialogEmptyPlaceMenu(RoomInfo.SeatUser seatUser);
    void volumeChanged(int index, int micType, int micStatus);
    void internalContestMicToDestRoom(boolean isLock);
    void showRank();
    void setScreenCommentStatus(boolean isOpen);
    void updatePkListDialog();
    void reqCloseRoom();
    void micQueueCommon();
    void showSeatStatisticDialog();
    void selectNextAction(RoomInfo.SeatUser seatUser);
    void processPlaceClick(RoomInfo.SeatUser seatUser);
    void showRoomMenuDialog();
    int getHomeTypeId();
    void showWelcomeSettingDialog();
    void performInitiativeDownMic();
    void switchMicPlace(RoomInfo.SeatUser seatUser);
    void updateRoomInfo(RoomInfo.HomeInfo homeInfo);
    void showInsidePkOpDialog(String pkId);
    void sendOpMsg(String message);
    TimerHelper getContestTimerHelper();
    SeatManager getRoomPlaceListHelper();
    void updateFloatBoxStatus();
    boolean isSuperAdmin();
    void setUpdateShow(RoomViewCallback updateShow);
    void clickEmptyPlaceMenu(RoomInfo.SeatUser seatUser);
    void setRelayMicSwitch(CompoundButton buttonView, boolean isChecked);
    void initPartModelReset(RoomInfo roomInfoModel);
    void setMainViewLoadFinish();
    void initPartReset(Context context, RoomInfo roomInfoModel);
    void onQueueFinish();
    boolean isPopHome();
    void setVisible(boolean visible);
    boolean isSeatOpen();
    void setManager(boolean manager);
    void hideViews();
    boolean isOnChat();
    void setAuthorId(String authorId);

    // Called on the room view by its helpers and dialogs.
    @Nullable
    FloatKSongChooseView.FloatPosition getKsFloatViewDirection();
    /**
     * Overload of isOwner() that checks a given user id.
     */
    boolean isOwner(String userId);
    @Nullable
    SparseArray<RoomInfo.SeatUser> getPlaceMap();
    void bindSeatUser(RoomInfo.SeatUser seatUser, boolean isNotify);
    void clearPublicScreen();
    void closeRoom();
    void dismiss();
    RoomInfo.HomeInfo getCurrentUser();
    KSongResBean getLiveConfig();
    RoomInfo getMicInfo();
    SeatManager getPlaceListHelper();
    RoomInfo getRoomInfo();
    void handleOnlineCount(AppCompatActivity activity, long onlineCount);
    boolean isHomeAdmin();
    boolean isHomeOwner();
    boolean isMicOn();
    boolean isMyself(String userId);
    boolean isPlatformAdmin();
    boolean isRoomAdmin();
    boolean isRoomClosed();
    boolean isRoomHost();
    boolean isRoomOwner();
    void leaveMic();
    /**
     * The consumer receives a KSongSetting.
     */
    void loadRoomUsers(Consumer<KSongSetting> consumer);
    void onCollectClick(View collectView);
    void onOutsidePkStart();
    void onRandomPkChanged();
    void refreshView();
    void reloadRoom();
    void sendWarning(String userId);
    void addBlackUser(String userId, int timeId, Consumer<Object> callback);
    BlackOptions getBlackOptions();

    /** The blacklist's time options, handed on when the server sends them. */
    interface BlackOptions {
        /**
         * Takes a Consumer of List<IdNamePair>, so getBlackOptions returns only this holder and
         * never the list itself.
         */
        void then(Consumer<List<IdNamePair>> consumer);
    }
    void setAutoUpseat(boolean autoUpseat);
    void setGiftLoaded(boolean giftLoaded);
    void setOwnerRoomMode(boolean ownerMode);
    void setVolume(int streamType, int streamValue, int streamMaxValue);
    void showNotice(String userId);
    void showTip(String url);
}
