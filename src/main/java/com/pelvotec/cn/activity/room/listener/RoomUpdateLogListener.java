/*
 * Implements RoomViewCallback without touching any view: most callbacks write one fixed info line
 * to LogUtils, and the rest do nothing at all. The only state is a seat list that getSeatUsers
 * creates on first use and then hands out again. Calls can arrive in any order, and no method
 * depends on another having run. In most methods the logged text names a different operation than
 * the method itself, so match log lines by their literal text rather than by method name.
 */
package com.pelvotec.cn.activity.room.listener;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.room.main.gift.AllRewardHelper;
import com.pelvotec.cn.activity.room.main.gift.GiftRewardHelper;
import com.pelvotec.cn.activity.room.view.RoomCommentBarrageView;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.message.GiftMessage;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.message.GuardNotice;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.UserLabels;
import com.pelvotec.cn.model.message.gift.GiftRecord;

import java.util.ArrayList;
import java.util.List;

// 房间View更新回调：只打印日志
public class RoomUpdateLogListener implements RoomViewCallback {
    /**
     * Every line this class writes carries this tag, so filtering the log by it shows all logging
     * callbacks that reached this listener.
     */
    private final String logTag = "MRoomUpdateShow";
    /**
     * Stays null until the first getSeatUsers call creates it, and is reused after that.
     */
    private ArrayList<RoomInfo.SeatUser> placeList;

    /**
     * Every logging callback goes through this one method at info level with the fixed tag, so
     * changing the level or tag here changes it for all of them.
     */
    private void log(String content) {
        LogUtils.info(logTag, content);
    }

    /**
     * Here and in most methods below, the message is a fixed string naming another operation; it
     * carries no argument values.
     */
    @Override
    public void refreshMicSeats() {
        log("updateRoomInfo() called");
    }

    @Override
    public void showAnnouncement(GoddessStatus notice) {
        log("updateGoddessProgress: ");
    }

    /**
     * Empty body: this call leaves no log line, so unlike its neighbours it cannot be seen in the
     * log.
     */
    @Override
    public void showRoomInfo(ActivityConfig config) {

    }

    @Override
    public void refreshHomeInfo() {
        log("initTitleInfo: ");
    }

    @Override
    public void onDestroy() {
        log("updateKSongThemeImg: ");
    }

    @Override
    public void onResume() {
        log("startContestCountDown: ");
    }

    /**
     * Callers never get null. The first call makes an empty list, and every later call returns
     * that same mutable instance, so anything one caller adds is seen by the next. Nothing in this
     * class adds to it.
     */
    @Override
    public List<RoomInfo.SeatUser> getSeatUsers() {
        log("getPlaceList: ");
        if (this.placeList == null) {
            this.placeList = new ArrayList<>();
        }
        return this.placeList;
    }

    @Override
    public void hideCharm() {
        log("updateDownMicStatus: ");
    }

    @Override
    public void onBackPressed() {
        log("cancelCollect() called");
    }

    @Override
    public void clearMessages() {
        log("updateOtherKSongView: ");
    }

    @Override
    public void startCountdown() {
        log("endContest: ");
    }

    @Override
    public void onRoomEnter() {
        log("startOutsidePk: ");
    }

    @Override
    public void updateOnlineCount(long count) {

    }

    @Override
    public void showSeatUser(RoomInfo.SeatUser seat) {
        log("bindPlaceView: ");
    }

    @Override
    public void showUserProfile(HallWarModel user) {
        log("updateHallWarView: ");
    }

    @Override
    public void onRoomLoaded() {

    }

    @Override
    public void showTags(List<String> list) {
        log("addCandidateWordView: ");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void setPlaceVisible(boolean visible) {
        log("showMicSeat: ");
    }

    @Override
    public void showSeatMenu(GiftNotice menuInfo) {
        log("startPlaneInfoNoticeFirst: ");
    }

    @Override
    public void showRoomEvent(BannerConfig bannerInfo) {
        // The argument is concatenated into the message, so its toString() appears, or the text
        // null when it is null. The bracketed label reads lotteryPlaneModel even though the value
        // is bannerInfo.
        log("startPlaneLotteryNotice() called with: lotteryPlaneModel = [" + bannerInfo + "]");
    }

    /**
     * Neither JSON object nor the flag is read or logged.
     */
    @Override
    public void onRoomMessage(JSONObject options, JSONObject blindPerson, boolean isFalse) {
        log("playXqSuccessAnim: ");
    }

    @Override
    public void showRoomSettings(GiftNotice menuInfo) {
        log("startPlaneInfoNotice: ");
    }

    @Override
    public void showCharmValue(String formattedValue, int charmValueInt) {
        log("addLotteryUser: ");
    }

    @Override
    public void resetView() {
        log("gameDestroy: ");
    }

    @Override
    public void showRoomUsers(List<RankItem.UserInfo> rankInfos) {
        log("updateRank: ");
    }

    @Override
    public void showSeatRequest(RoomInfo.LuckyInfo user, String prizeTime) {
        log("setLuckTimeShow: ");
    }

    @Override
    public void updateRoomStatus(int status, int requestCount) {
        log("updateLuckThroneProgress: ");
    }

    @Override
    public void showNotice(String noticeInfo) {
        // The notice text is logged under the label giftSvgaUrl; a null notice prints as null
        // rather than throwing.
        log("loadGiftSvga() called with: giftSvgaUrl = [" + noticeInfo + "]");
    }

    @Override
    public void addOverlayView(View view) {
        log("updateGameView: ");
    }

    @Override
    public void showOnlineUsers(GuardNotice data) {

    }

    @Override
    public void setMicLocked(boolean isLock, String luckUrl) {
        log("loadGiftSvgaJump: ");
    }

    @Override
    public void showGiftPanel(ActiveNotice lotteryPlaneModel) {
        // Same message prefix and label as showRoomEvent, so only the bracketed value tells the
        // two lines apart.
        log("startPlaneLotteryNotice() called with: lotteryPlaneModel = [" + lotteryPlaneModel + "]");
    }

    @Override
    public void dismissDialogs() {
        log("orderMicInfoUpdateView: ");
    }

    @Override
    public void onPause() {
        log("updateGuardCount: ");
    }

    @Override
    public void refreshOnlineState() {
        log("removeUserGiftInBanner: ");
    }

    @Override
    public void showUserInfo(UserEventData userInfo) {
        // userInfo appears through its toString(); without an override that is only the class name
        // and hash code.
        log("effectAddJoinUser() called with: userData = [" + userInfo + "]");
    }

    @Override
    public void showWelcome(String lucky_chest_url) {
        // The value is logged verbatim between brackets, so an empty string shows as [].
        log("showSkyFallBoxH5() called with: lucky_chest_url = [" + lucky_chest_url + "]");
    }

    @Override
    public void setCharmInfo(String charmValue) {
        log("setPopularity: ");
    }

    @Override
    public void setScreenLocked(boolean isScreenLock) {
        log("updateGroupChat: ");
    }

    /**
     * None of the four arguments is read, so even a large record list costs nothing here.
     */
    @Override
    public void showGiftEffect(String giftSvgUrl, GiftRewardHelper.GiftAnimModel info, List<GiftRecord> csList, int size) {
        log("loadBlindGiftCount: ");
    }

    @Override
    public void updateSeatUser(RoomInfo.SeatUser user, boolean addLotteryNumber) {
        log("updateUpMicStatus: ");
    }

    @Override
    public void clearSeats() {
        log("addCollect() called");
    }

    @Override
    public void showCommentBarrage(RoomCommentBarrageView.BarrageItem commentInfo) {
        log("addCommentBarrage: ");
    }

    @Override
    public void setMicEnabled(boolean isMicEnabled) {
        log("setMicEnableView: ");
    }

    @Override
    public void switchBlindState(int switchBlind) {
        log("setSwitchBlindState: ");
    }

    @Override
    public void showRecharge(ActivityNoticeInfo giftNoticeModel) {
        log("startPlaneInfoOpenNoble: ");
    }

    @Override
    public void setVolume(int playVolume) {

    }

    public void updateXqMaskView() {
        log("updateXqMaskView: ");
    }

    @Override
    public void onRoomExit() {
        log("hidePkResultDialog: ");
    }

    /**
     * Empty and unannotated: no log line and no state change.
     */
    public void showMenu() {

    }

    @Override
    public void hideInputPanel() {
        log("processContestBean: ");
    }

    @Override
    public void showRoomBanner2(HomeStatInfo homeStatInfo) {
        log("updateRoomHours: ");
    }

    @Override
    public void hideHotRoomBanner() {
        log("hideHotRoomBanner: ");
    }

    @Override
    public void showGiftWall(NobleInfo info) {
        log("startUpgradeInfoNotice: ");
    }

    @Override
    public void setMuted(boolean isMuted) {
        log("updatePublicScreenList: ");
    }

    @Override
    public void onStart() {
        log("updateMusicView() called");
    }

    /**
     * Logs the same text as onRoomEnter, so these two calls look identical in the log.
     */
    @Override
    public void refreshTitle() {
        log("startOutsidePk: ");
    }

    @Override
    public void showRoomBanner(BroadcastMessage broadcastMessage) {

    }

    /**
     * info is typed Object, but nothing here inspects it.
     */
    @Override
    public void onDataChanged(Object info, GiftRecord beauty) {
        log("loadGiftCount: ");
    }

    @Override
    public void hideLoading() {
        log("updateblindRoomInfo() called");
    }

    @Override
    public void showRoomNotice(UserLabels bulletinInfo) {

    }

    @Override
    public void hideSeatMenu() {
        log("gameStart: ");
    }

    @Override
    public void hideFloatingBox() {
        log("playXqFailAnim: ");
    }

    @Override
    public void showGiftAnimation(String giftSvgUrl, AllRewardHelper.RewardAnim info, List<GiftRecord> csList) {
        log("loadGiftCount1: ");
    }

    @Override
    public void showToast(String content) {
        log("updateTimeGoddessView: ");
    }

    @Override
    public void setSeatCount(int seatCount) {
        log("updateTimeLuckThroneView: ");
    }

    @Override
    public void setHostPresent(boolean hostPresent) {
        log("lockBanMic: ");
    }

    @Override
    public void hideRoomInfo() {
        log("notifyOutsidePkInvite: ");
    }

    @Override
    public void hideRankList() {
        log("updatePkPg: ");
    }

    @Override
    public void showRankList() {
        log("endOutsidePk: ");
    }

    @Override
    public void showMicRequest(GiftMessage giftNoticeModel) {

    }

    /**
     * From here to the end, each message names the method that wrote it, unlike the fixed labels
     * above.
     */
    public void updatePlaceViewData() {
        log("updatePlaceViewData() called");
    }

    @Override
    public void refreshView() {
        log("refreshView() called");
    }

    /**
     * Neither the seat index nor the state is included in the message.
     */
    @Override
    public void updateSeat(int seat, int state) {
        log("updateSeat() called");
    }

    @Override
    public void hideMenu() {
        log("hideMenu() called");
    }

    @Override
    public void showLoading() {
        log("showLoading() called");
    }

    @Override
    public void clearFloatingBox() {
        log("clearFloatingBox() called");
    }

    @Override
    public void setScore(int score) {
        log("setScore() called");
    }

    /**
     * Takes the same UserEventData type as showUserInfo but logs no argument value.
     */
    @Override
    public void onUserEvent(UserEventData eventData) {
        log("onUserEvent() called");
    }
}
