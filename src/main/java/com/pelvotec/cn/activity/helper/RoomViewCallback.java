/*
 * Everything the room logic can ask the room screen to do, as one flat set of abstract calls with
 * no default bodies, so an implementation must provide each one. The calls cover lifecycle
 * forwarding, seats and mic, gift effects and panels, banners and notices, dialogs, loading state
 * and incoming room messages. Data arrives as the app's parsed message and model types; only
 * onRoomMessage takes raw fastjson objects. getSeatUsers is the only call that returns anything to
 * the caller.
 */
package com.pelvotec.cn.activity.helper;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.activity.room.main.gift.AllRewardHelper;
import com.pelvotec.cn.activity.room.main.gift.GiftRewardHelper;
import com.pelvotec.cn.activity.room.view.RoomCommentBarrageView;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.message.GiftMessage;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.message.GuardNotice;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.UserLabels;
import com.pelvotec.cn.model.message.gift.GiftRecord;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.entity.rank.RankItem;

import java.util.List;

/**
 * 房间视图的抽象接口
 */
public interface RoomViewCallback{

    void setMicLocked(boolean isMicLocked, String defaultStr);

    void clearSeats();

    void hideInputPanel();

    void showToast(String msg);

    /**
     * onDestroy, onPause, onStop, onResume and onStart share their names with the Activity
     * lifecycle callbacks but are plain methods, called whenever the caller forwards them; the
     * interface fixes no order among them.
     */
    void onDestroy();

    void onPause();

    void hideMenu();

    /**
     * Takes the seat's data together with an isEmpty flag, so one call can fill a seat or show it
     * vacant.
     */
    void updateSeatUser(RoomInfo.SeatUser seat, boolean isEmpty);

    void onStop();

    void showSeatRequest(RoomInfo.LuckyInfo info, String micPosition);

    void addOverlayView(View view);

    void showUserProfile(HallWarModel hallWarModel);

    void showRoomNotice(UserLabels userLabels);

    void showGiftAnimation(String roomId, AllRewardHelper.RewardAnim rewardAnim, List<GiftRecord> gift);

    void showTags(List<String> users);

    void hideCharm();

    void showAnnouncement(GoddessStatus goddessStatus);

    void onBackPressed();

    void refreshTitle();

    void showGiftPanel(ActiveNotice activeNotice);

    void updateOnlineCount(long onlineTotal);

    /**
     * Takes the outer fastjson object and the inner msg together, plus the caller's verdict on
     * whether msg is valid, so the implementation does not repeat that check.
     */
    void onRoomMessage(JSONObject jo, JSONObject msg, boolean isMsgValid);

    void showCommentBarrage(RoomCommentBarrageView.BarrageItem barrageItem);

    void hideLoading();

    void showLoading();

    void showRoomSettings(GiftNotice giftNotice);

    void clearFloatingBox();

    /**
     * The one call that hands data back to the room logic; every other method only pushes state to
     * the screen.
     */
    List<RoomInfo.SeatUser> getSeatUsers();

    void setSeatCount(int seatCount);

    void showWelcome(String welcome);

    void setMicEnabled(boolean isMicEnabled);

    void dismissDialogs();

    void showSeatMenu(GiftNotice giftNotice);

    void showSeatUser(RoomInfo.SeatUser clickedSeatUser);

    void startCountdown();

    void setMuted(boolean isMicOn);

    void hideFloatingBox();

    void hideSeatMenu();

    void refreshMicSeats();

    void refreshHomeInfo();

    void onRoomEnter();

    void setCharmInfo(String charmInfo);

    /**
     * animType is an int chosen by the caller; this interface defines no values for it.
     */
    void showGiftEffect(String gift, GiftRewardHelper.GiftAnimModel giftAnim, List<GiftRecord> giftRecords, int animType);

    void refreshOnlineState();

    void onResume();

    void setScore(int score);

    void onDataChanged(Object data, GiftRecord giftRecord);

    void setHostPresent(boolean isHostPresent);

    void showCharmValue(String formattedValue, int charmValueInt);

    void resetView();

    void onRoomExit();

    void setVolume(int volume);

    void onStart();

    void showOnlineUsers(GuardNotice guardNotice);

    void setPlaceVisible(boolean visible);

    void setScreenLocked(boolean isLocked);

    void showRecharge(ActivityNoticeInfo noticeInfo);

    void onRoomLoaded();

    void showRoomEvent(BannerConfig event);

    void hideRoomInfo();

    void onUserEvent(UserEventData eventData);

    /**
     * Seat and state are plain ints here, unlike updateSeatUser, which passes the full SeatUser.
     */
    void updateSeat(int seat, int state);

    void refreshView();

    void hideRankList();

    void showRoomInfo(ActivityConfig config);

    void showGiftWall(NobleInfo nobleInfo);

    void showRankList();

    void showRoomBanner(BroadcastMessage bannerMessage);

    void showNotice(String roomNotice);

    void showRoomBanner2(HomeStatInfo homeStatInfo);

    void hideHotRoomBanner();

    void showMicRequest(GiftMessage giftMessage);

    void showRoomUsers(List<RankItem.UserInfo> rankUsers);

    void clearMessages();

    /**
     * Carries a status together with a request count in a single call.
     */
    void updateRoomStatus(int status, int requestCount);

    void showUserInfo(UserEventData eventData);

    void switchBlindState(int blindState);
}
