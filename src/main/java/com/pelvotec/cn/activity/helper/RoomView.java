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
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.data.message.goddess.GoddessStatus;
import com.pelvotec.cn.data.message.users.RoomUsersResult;

import d.a.x0.g_2;

import java.util.ArrayList;

/**
 * Contract between room screens and their helpers. It covers seat and mic state, panels and
 * dialogs, lifecycle calls, and server requests that report back through a callback.
 * RoomPlaceHelper uses it to read room data, seat 30, admin state and the fragment manager.
 */
public interface RoomView {
    void setSeatMuted(int index, boolean muted);

    void setCoinCount(String coin, int index);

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
     * here that takes a g_2 argument.
     */
    void requestSeatAction(int action, g_2<Object> callback);

    void setSeatUser(RoomInfo.SeatUser seat);

    void startAnimation();

    void addRoomView(View contentView);

    boolean isAdminMode();

    void showKSongView();

    void setVolumeGain(boolean enabled, float micVolume, float accVolume);

    void onRoomEvent(int msgId, TimerHelper.TimerCallbackAdapter callback);

    boolean isFullScreen();

    void setContext(Context context);

    boolean isLocked();

    void sendRoomMessage(String message, int type, g_2<Object> callback);

    void requestRoomUsers(g_2<RoomUsersResult> callback);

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
     * May return null; callers must check before use.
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

    void requestMicChange(int curSeat, int seatIndex, int isMuted, boolean opt, boolean isAdmin, g_2<Object> callback);

    boolean isSameUser(String userId);

    void hideAll();

    void setSoundEnabled(boolean enabled);

    void setHandUp(boolean handUp);

    void setTabIndex(int index);

    void setStatus(String status);

    FragmentManager getFragmentManager();

    RoomInfo.ReadyInfo getRoomBean();

    void bindRoomInfo(Context context, RoomInfo info);

    /**
     * May return null.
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

    /**
     * RoomPlaceHelper treats isOwner() or isMuted() as admin control when deciding whether the
     * publish button appears.
     */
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

    boolean isOwner();

    void onNetworkChanged();

    void onSeatSelected(RoomInfo.SeatUser seat);

    /**
     * Null is accepted here.
     */
    void setSeatHighlight(@Nullable RoomInfo.SeatUser seat);

    void setLiveState(boolean live);

    void updateTitleAndCover(String title, String cover);

    void clearSeats();

    void requestToggle(boolean action, g_2<Object> callback);

    void setTextColor(String text, @ColorInt int color);

    /**
     * RoomPlaceHelper calls getBlindState() on the result without a null check. The value decides
     * which publish button is shown.
     */
    RoomInfo getRoomData();

    void onRecordStop();

    RoomUserStateHelper getSeatDialog();

    void showMicDialog();

    void setRecordMode(boolean recordMode);

    void showJoinDialog(Activity activity, long roomId);

    void onLotteryStart();

    void showSeats();

    RoomNetRequest getSeatManager();

    void addSeat(RoomInfo.SeatUser seat);

    /**
     * Marked deprecated.
     */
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

    void setPrompt(String prompt, int type);

    void stopPlayer();

    void setSeatStatus(RoomInfo.SeatUser seat);

    void showUserCard(RoomInfo.HomeInfo homeInfo);

    void onRoomPrompt(String message);

    void setName(String name);

    int getMicCount();

    boolean hasRight(String name);

    TimerHelper getRoomManager();

    /**
     * RoomPlaceHelper reads seat 30 from this and handles a null result by logging and returning.
     */
    RoomPlaceListHelper getRoomHandler();

    void hide();

    boolean isUseCard();

    void setMicHandler(RoomViewCallback callback);

    void setSelectedSeat(RoomInfo.SeatUser seat);

    void onSwitchChanged(CompoundButton buttonView, boolean isChecked);

    void setHintText(String hint);

    /**
     * May return null.
     */
    @Nullable
    SparseArray<RoomInfo.SeatUser> getSparseSeats();

    void bindRoomData(RoomInfo info);

    void resetSeats();

    void bindContext(Context context, RoomInfo info);
}
