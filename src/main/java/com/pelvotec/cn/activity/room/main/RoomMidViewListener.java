/*
 * Turns room-level RoomViewCallback events into updates on a single RoomMidView. Each callback
 * reaches into that view's widgets (top bar, seat place view, effect layer, bottom bar, chat
 * pager, banners, game container) or asks its roomMidListener for room data, then refreshes the
 * matching part of the screen. A few shared paths tie the callbacks together: onStart settles the
 * KSong float and seat state, refreshHomeInfo refreshes the title, and the inside-PK callbacks
 * combine a notice refresh, a progress update, banner sizing, a result dialog and team arm images.
 * Mutable state such as pkResultDialog, extraView and bannerActivityList lives on RoomMidView.
 * Listener objects built here get this instance so they can reach back to the view.
 */
package com.pelvotec.cn.activity.room.main;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.room.dialog.LotteryDialogFragment2;
import com.pelvotec.cn.activity.room.dialog.RoomLuckMarkDialog;
import com.pelvotec.cn.activity.room.dialog.pk.InsidePkResultDialogFragment;
import com.pelvotec.cn.activity.room.main.gift.AllRewardHelper;
import com.pelvotec.cn.activity.room.main.gift.GiftRewardHelper;
import com.pelvotec.cn.activity.room.main.top.RoomMidTopBarApi;
import com.pelvotec.cn.activity.room.view.RoomCommentBarrageView;
import com.pelvotec.cn.activity.room.view.pk.outside.PKMatchSuccessView;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.model.message.GiftInfo;
import com.pelvotec.cn.message.GiftMessage;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.message.GuardNotice;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.UserLabels;
import com.pelvotec.cn.model.message.gift.GiftRecord;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.entity.rank.RankItem;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.Iterator;
import java.util.List;

/**
 * Stateless apart from the RoomMidView it drives, so every callback acts directly on that view's
 * current fields.
 */
class RoomMidViewListener implements RoomViewCallback {
    /**
     * Target of every callback; set once in the constructor.
     */
    final RoomMidView roomMidView;

    RoomMidViewListener(RoomMidView roomMidView) {
        this.roomMidView = roomMidView;
    }

    /**
     * Validates both JSON objects, then both avatars and nicknames, and logs and aborts if any is
     * null. It then builds a full-screen SVGAImageView that plays once, picks the asset by
     * isXqSuccess (the "_s" file when true), and asks SVGAParser to decode it from assets.
     * SvgaLoadCallback gets the avatars, names and the view, so the decoded animation can be
     * filled in there. The view is attached to roomEffectAnim as soon as decoding is requested.
     */
    private void playXqSuccessAnim(JSONObject userJsonObj, JSONObject targetJsonObj, boolean isXqSuccess) {
        if (CommonUtils.anyNull(new JSONObject[]{userJsonObj, targetJsonObj})) {
            LogUtils.error("RoomMidView", "playXqSuccessAnim: 数据异常");
            return;
        }
        String userHeadIcon = userJsonObj.getString("avator");
        String userName = userJsonObj.getString("nickname");
        String targetHeadIcon = targetJsonObj.getString("avator");
        String targetName = targetJsonObj.getString("nickname");
        if (CommonUtils.anyNull(new String[]{userHeadIcon, userName, targetHeadIcon, targetName})) {
            LogUtils.error("RoomMidView", "playXqSuccessAnim: 数据为空");
            return;
        }
        SVGAImageView xqAnim = new SVGAImageView(roomMidView.getContext());
        xqAnim.setLoops(1);
        xqAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        xqAnim.setLayoutParams(mainParams);
        SVGAParser parser = new SVGAParser(roomMidView.getContext());
        parser.decodeFromAssets(isXqSuccess ? "xq/blindSuccess_s.svga" : "xq/blindSuccess.svga",
                new SvgaLoadCallback(this, userHeadIcon, targetHeadIcon, userName, targetName, xqAnim), null);
        roomMidView.roomEffectAnim.addView(xqAnim);
    }

    /**
     * The red team is shown in the top slot and the blue team in the bottom slot, each with its
     * avatar, name and number. The view is added to roomEffectAnim before its animation starts,
     * and PkMatchViewRemover is attached as the animation listener.
     */
    private void showPkMatchSuccess(OutsidePkInfo outsidePkInfoBean) {
        OutsidePkInfo.PkHomeInfo redInfo = outsidePkInfoBean.getRedInfo();
        OutsidePkInfo.PkHomeInfo blueInfo = outsidePkInfoBean.getBlueInfo();
        String topAvatar = redInfo.getHomeHead();
        String topName = redInfo.getHomeName();
        String topScore = redInfo.getHomeNumber();
        String bottomAvatar = blueInfo.getHomeHead();
        String bottomName = blueInfo.getHomeName();
        String bottomScore = blueInfo.getHomeNumber();
        PKMatchSuccessView pkv = new PKMatchSuccessView(roomMidView.getContext());
        pkv.setTopInfo(topAvatar, topName, topScore);
        pkv.setBottomInfo(bottomAvatar, bottomName, bottomScore);
        roomMidView.roomEffectAnim.addView(pkv);
        pkv.setAnimListener(new PkMatchViewRemover(this));
        pkv.startPkAnimation();
    }

    /**
     * Each entry in indices is a seat position passed to SeatManager.getSeatUser. Seats that are
     * empty, or whose user has no bound place view, are skipped. Every other seat gets the new arm
     * image, and its place view is redrawn. An empty indices array changes nothing.
     */
    private void updatePlaceArmImages(String imgUrl, SeatManager helper, int[] indices) {
        for (int i = 0; i < indices.length; i++) {
            RoomInfo.SeatUser user = helper.getSeatUser(indices[i]);
            if (user != null && user.isBindPlaceView()) {
                user.setArmImg(imgUrl);
                user.getRoomPlaceBaseView().refreshInfo();
            }
        }
    }

    /**
     * Shows the inside-PK result dialog unless there is no FragmentManager, or a
     * LotteryDialogFragment2 tagged "show_lottery" is currently visible; in both cases it only
     * logs. It also does nothing when the room data holds no inside-PK info.
     */
    private void showInsidePkResult() {
        FragmentManager fragmentManager = roomMidView.getFragmentManager();
        if (fragmentManager == null) {
            LogUtils.error("RoomMidView", "showInsidePkResult: ");
            return;
        }
        Fragment lotteryDialog = fragmentManager.findFragmentByTag("show_lottery");
        boolean isLotteryDialogShowing = false;
        if (lotteryDialog instanceof LotteryDialogFragment2) {
            isLotteryDialogShowing = lotteryDialog.isVisible();
        }
        if (isLotteryDialogShowing) {
            LogUtils.error("RoomMidView", "showInsidePkResult: 不显示pk结果 ");
            return;
        }
        InsidePkInfo insidePkInfoBean = roomMidView.roomMidListener.getRoomData().getInsidePkInfoBean();
        if (insidePkInfoBean != null) {
            int winCamp = insidePkInfoBean.getWinner();
            String officialTask = insidePkInfoBean.getTask();
            InsidePkInfo.PkPlayerInfo mvp = insidePkInfoBean.getMvp();

            List<InsidePkInfo.PkPlayerInfo> redList = insidePkInfoBean.getRedList();
            List<InsidePkInfo.PkPlayerInfo> blueList = insidePkInfoBean.getBlueList();
            // The dialog is created once and reused for every result, so the fields set below
            // overwrite the previous round's data.
            if (roomMidView.pkResultDialog == null) {
                roomMidView.pkResultDialog = new InsidePkResultDialogFragment();
            }
            roomMidView.pkResultDialog.setPkData(winCamp, mvp.getAvator(), redList, blueList);
            // Only the owner or an admin gets the "again" click handler, which carries the task
            // string. Other users get null, which also clears a handler left on the reused dialog
            // by an earlier owner view.
            if (roomMidView.roomMidListener.isHomeOwner() || roomMidView.roomMidListener.isHomeAdmin()) {
                roomMidView.pkResultDialog.setPkAgainClickListener(
                        new DismissAndSendClickListener(this, officialTask));
            } else {
                roomMidView.pkResultDialog.setPkAgainClickListener(null);
            }
            roomMidView.pkResultDialog.show(roomMidView.getFragmentManager(), "pk_end_result");
        }
    }

    /**
     * Each team's seats are repainted only when that team's change-once flag is set, so a call
     * with neither flag set changes no seat.
     */
    private void refreshPkArmImages() {
        InsidePkInfo insidePkInfoBean = roomMidView.roomMidListener.getRoomData().getInsidePkInfoBean();
        if (insidePkInfoBean != null) {
            SeatManager placeListHelper = roomMidView.roomMidListener.getPlaceListHelper();
            // Seats 1, 2, 5, 6 take the red team's arm image, seats 3, 4, 7, 8 the blue team's
            if (insidePkInfoBean.isChangeRedArmImgOnce()) {
                updatePlaceArmImages(insidePkInfoBean.getRedArmsImg(),
                        placeListHelper, new int[]{1, 2, 5, 6});

            }
            if (insidePkInfoBean.isChangeBlueArmImgOnce()) {
                updatePlaceArmImages(insidePkInfoBean.getBlueArmsImg(),
                        placeListHelper, new int[]{3, 4, 7, 8});
            }
        }
    }

    /**
     * Removes every user-gift entry from the shared banner list through the iterator, which allows
     * removal during the walk. It then pushes the remaining list to the banner.
     */
    @Override
    public void refreshOnlineState() {
        Iterator<BannerItem> iterator = roomMidView.bannerActivityList.iterator();
        while (iterator.hasNext()) {
            BannerItem item = iterator.next();
            if (item.getLocalType() == BannerItem.LOCAL_TYPE_USER_GIFT) {
                iterator.remove();
            }
        }
        roomMidView.banner.updateData(roomMidView.bannerActivityList);
    }

    @Override
    public void showAnnouncement(GoddessStatus status) {
        // goddessDayLayout may be absent, in which case the status is ignored.
        if (roomMidView.goddessDayLayout == null) {
            return;
        }
        // An open status shows the dynamic open and current values and starts the goddess timer
        // through the listener. A closed status shows the static open and current values and
        // starts no timer.
        if (status.isStatus()) {
            roomMidView.goddessDayLayout.showOpenState();
            roomMidView.goddessDayLayout.setSchedule(status.getDynamicOpenValue(), status.getCurrentDynamicValue());
            roomMidView.roomMidListener.startGoddessTime(status);
        } else {
            roomMidView.goddessDayLayout.showClosedState();
            roomMidView.goddessDayLayout.setSchedule(status.getOpenValue(), status.getCurrentValue());
        }
    }

    /**
     * Writes content into the goddess layout's countdown text; it does nothing when that layout is
     * absent.
     */
    @Override
    public void showToast(String content) {
        if (roomMidView.goddessDayLayout == null) {
            return;
        }
        roomMidView.goddessDayLayout.setCountdown(content);
    }

    /**
     * The flag is passed unchanged as the visibility argument of setAllChatsVisible.
     */
    @Override
    public void setMuted(boolean isMuted) {
        roomMidView.mVpChatView.setAllChatsVisible(isMuted);
    }

    /**
     * start is called after every add, so each new item triggers the barrage.
     */
    @Override
    public void showCommentBarrage(RoomCommentBarrageView.BarrageItem barrageItem) {
        roomMidView.roomCommentBarrageView.addItem(barrageItem);
        roomMidView.roomCommentBarrageView.start();
    }

    /**
     * Radio-hall notices are ignored. An active type of 4 is split into one ActiveNotice per
     * pushed entry, copying the shared fields and casting each entry to GiftInfo. For example, a
     * list of 3 entries queues 3 notices, and an empty list queues none and still returns. Any
     * other type is queued unchanged.
     */
    @Override
    public void showGiftPanel(ActiveNotice notice) {
        if (!notice.isRadioHall()) {
            if (notice.getActiveType() == 4) {
                for (int i = 0; i < notice.getPushBeanList().size(); i++) {
                    ActiveNotice activeNotice = new ActiveNotice();
                    activeNotice.setGiftImg(notice.getGiftImg());
                    activeNotice.setActiveType(notice.getActiveType());
                    activeNotice.setActivename(notice.getActivename());
                    activeNotice.setType(notice.getType());
                    activeNotice.setGiftName(notice.getGiftName());
                    activeNotice.setGiftPrice(notice.getGiftPrice());
                    activeNotice.setBannerLimit(notice.getBannerLimit());
                    activeNotice.setPushModel((GiftInfo) notice.getPushBeanList().get(i));
                    roomMidView.roomEffectAnim.addActiveNotice(activeNotice);
                }
                return;
            }
            roomMidView.roomEffectAnim.addActiveNotice(notice);
        }
    }

    @Override
    public void clearMessages() {
        RoomInfo.HomeInfo homeInfo = roomMidView.roomMidListener.getHomeInfo();
        // roomMidUser may not exist yet, so its top view is refreshed only when present.
        if (roomMidView.roomMidUser != null) {
            roomMidView.roomMidUser.refreshTopView();
        }
        // When KSong is enabled, the float view is created, onStart runs and updateBannerSize gets
        // false. Otherwise any float view with id room_ks_float_view is removed, the place view's
        // KSong flow is turned off and updateBannerSize gets true.
        if (homeInfo.isOtherKsEnable()) {
            roomMidView.initKSongFloatView();
            onStart();
            roomMidView.updateBannerSize(false);

        } else {
            View floatUingView = roomMidView.parentRoomMiddleView.findViewById(R.id.room_ks_float_view);
            if (floatUingView != null) {
                roomMidView.parentRoomMiddleView.removeView(floatUingView);
            }
            roomMidView.getRoomPlaceView().toggleKSongFlow(false);
            roomMidView.updateBannerSize(true);
        }

    }

    @Override
    public void clearFloatingBox() {
        roomMidView.roomPlaceView.refreshPlaceLayout();
    }

    @Override
    public void clearSeats() {
        // topBar is null-checked here, as it is in onBackPressed, which sets the playing flag back
        // to true.
        if (roomMidView.topBar != null) {
            roomMidView.topBar.setPlaying(false);
        }
    }

    @Override
    public void hideInputPanel() {
        roomMidView.roomMidUser.refreshOutsidePk();
    }

    @Override
    public void hideSeatMenu() {
    }

    @Override
    public void hideMenu() {
        roomMidView.mVpChatView.reloadAllChats();
    }

    @Override
    public void dismissDialogs() {
        roomMidView.roomBottomBar.resetBottomLeft();
    }

    /**
     * Only refreshes the top bar title through refreshHomeInfo.
     */
    @Override
    public void hideLoading() {
        refreshHomeInfo();
    }

    /**
     * Refreshes seat state and KSong flow, sets the bottom bar state to false, re-runs onStart for
     * the KSong views, and finally refreshes the blind state of the place view.
     */
    @Override
    public void hideCharm() {
        roomMidView.roomMidUser.refreshSeatState();
        roomMidView.roomMidUser.refreshKsFlow();

        roomMidView.roomBottomBar.setBottomBarState(false);
        onStart();

        roomMidView.getRoomPlaceView().refreshBlindState();
    }

    @Override
    public void setCharmInfo(String stringRes) {
        roomMidView.topBar.setCharmInfo(stringRes);
    }

    @Override
    public void onDataChanged(Object data, GiftRecord giftRecord) {
        roomMidView.roomEffectAnim.playGiftRecord(data, giftRecord);
    }

    @Override
    public void setHostPresent(boolean isHostPresent) {
        roomMidView.roomBottomBar.setBottomEnabled(isHostPresent);
    }

    /**
     * Delegates the reload to roomMidListener.
     */
    @Override
    public void onRoomLoaded() {
        roomMidView.roomMidListener.reloadRoom();
    }

    @Override
    public void onBackPressed() {
        // Read into a local so that the null check and the call use the same reference.
        RoomMidTopBarApi topBar = roomMidView.topBar;
        if (topBar != null) {
            topBar.setPlaying(true);
        }
    }

    @Override
    public void onPause() {
        roomMidView.getRoomMidUser().refreshGuardGroup();
    }

    @Override
    public void refreshHomeInfo() {
        roomMidView.topBar.refreshTitle();
    }

    @Override
    public void showOnlineUsers(GuardNotice guardNotice) {
        roomMidView.roomEffectAnim.showGuardNotice(guardNotice);
    }

    @Override
    public void showRoomBanner(BroadcastMessage broadcastMessage) {
        roomMidView.roomEffectAnim.showBroadcast(broadcastMessage);
    }

    @Override
    public void showCharmValue(String gift, int moneyValue) {
        roomMidView.roomEffectAnim.showCharmValue(gift, moneyValue);
    }

    @Override
    public void setMicEnabled(boolean isEnable) {
        roomMidView.roomBottomBar.setMicState(isEnable);
    }

    /**
     * Runs the same first three steps as startCountdown, without the result dialog and arm images.
     */
    @Override
    public void onResume() {
        roomMidView.roomMidUser.refreshInsidePkNotice();
        roomMidView.roomPlaceView.updateInsidePkProgress();
        roomMidView.adjustBannerSize();
    }

    @Override
    public void updateOnlineCount(long onlineCount) {
        // Clears running effects before handing the count and the host activity to the listener.
        roomMidView.roomEffectAnim.clearEffects();
        roomMidView.roomMidListener.handleOnlineCount(roomMidView.getActivity(), onlineCount);
    }

    @Override
    public void showGiftWall(NobleInfo nobleInfo) {
        roomMidView.roomEffectAnim.showNobleInfo(nobleInfo);
    }

    @Override
    public void showSeatUser(RoomInfo.SeatUser seatUser) {
        roomMidView.getRoomPlaceView().updatePlaceSeat(seatUser);
    }

    /**
     * Returns whatever list the place view reports, without filtering.
     */
    @Override
    public List<RoomInfo.SeatUser> getSeatUsers() {
        return roomMidView.roomPlaceView.getPlaceList();
    }

    /**
     * Calls startContestCountDown with false and then resizes the banner.
     */
    @Override
    public void refreshTitle() {
        roomMidView.roomPlaceView.startContestCountDown(false);
        roomMidView.adjustBannerSize();
    }

    @Override
    public void showRoomSettings(GiftNotice settings) {
        // Radio-hall gift notices are skipped here, matching showGiftPanel and showRecharge.
        if (!settings.isRadioHall()) {
            roomMidView.roomEffectAnim.showGiftNoticeEffect(settings);
        }
    }

    @Override
    public void showGiftAnimation(String giftId,
                                  AllRewardHelper.RewardAnim rewardAnim,
                                  List<GiftRecord> records) {
        // The check listener is installed lazily, once per effect view, before the first reward
        // animation plays. MicSeatFilterAlt gets this instance.
        if (!roomMidView.roomEffectAnim.hasGiftCheckListener()) {
            roomMidView.roomEffectAnim.setGiftCheckListener(new MicSeatFilterAlt(this));
        }
        roomMidView.roomEffectAnim.playRewardAnim(giftId, rewardAnim, records);
    }

    @Override
    public void showUserInfo(UserEventData userEventData) {
        // A room with a game id above 0 shows no user events; onUserEvent also goes through this
        // check.
        if (roomMidView.roomMidListener.getRoomData().getHomeGameId() > 0) {
            return;
        }
        roomMidView.roomEffectAnim.showUserEvent(userEventData);

    }

    @Override
    public void showRoomNotice(UserLabels itemBean) {
        // Skips showing a new luck-mark dialog while one tagged "roomLuckMarkDialog" is visible,
        // so dialogs don't stack. Any exception, such as one from a null FragmentManager, is
        // caught and printed.
        try {
            Fragment fragment = roomMidView.getFragmentManager().findFragmentByTag("roomLuckMarkDialog");
            if (fragment != null && fragment instanceof RoomLuckMarkDialog && fragment.isVisible()) {
                return;
            }

            RoomLuckMarkDialog roomLuckMarkDialog = new RoomLuckMarkDialog();
            roomLuckMarkDialog.setDetailList(itemBean);
            roomLuckMarkDialog.show(roomMidView.getFragmentManager(), "roomLuckMarkDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addOverlayView(View gameWrapper) {
        // updateStartGameRoom runs before anything else. In a RoomActivity, game mode is then
        // switched on and the video background is stopped for the home's suffix. resetView
        // reverses these steps.
        roomMidView.updateStartGameRoom();
        if (roomMidView.getContext() instanceof RoomActivity) {
            ((RoomActivity) roomMidView.getContext()).setGameMode(true);
            ((RoomActivity) roomMidView.getContext()).setVideoBgPlayback(false, roomMidView.roomMidListener.getHomeInfo().getSuffix());
        }
        roomMidView.extraView = gameWrapper;
        // The -1, -1 size arguments are MATCH_PARENT for both width and height.
        roomMidView.gameContainer.addView(gameWrapper, -1, -1);
    }

    @Override
    public void showRecharge(ActivityNoticeInfo activityNotice) {
        // Radio-hall notices are ignored. Others go both to the effect layer and to the noble
        // notice.
        if (!activityNotice.isRadioHall()) {

            roomMidView.roomEffectAnim.showActivityNotice(activityNotice);
            roomMidView.showNobleNotice(activityNotice);
        }
    }

    @Override
    public void showUserProfile(HallWarModel hallWarModel) {
        roomMidView.updateHallWarView(hallWarModel);
    }

    @Override
    public void hideRoomInfo() {
        // A pending outside-PK invite takes the updateBottomRight path; otherwise the bottom-right
        // area is only refreshed.
        if (roomMidView.roomMidListener.getRoomData().hasOutsidePkInvite()) {
            roomMidView.roomBottomBar.updateBottomRight();
        } else {
            roomMidView.roomBottomBar.refreshBottomRight();
        }
    }

    @Override
    public void showNotice(String message) {
        roomMidView.roomEffectAnim.showNotice(message);
    }

    @Override
    public void showSeatRequest(RoomInfo.LuckyInfo luckyInfo, String url) {
        roomMidView.updateLuckTime(luckyInfo, url);
    }

    @Override
    public void showSeatMenu(GiftNotice settings) {

        roomMidView.roomEffectAnim.showGiftNoticeBanner(settings);
    }

    @Override
    public void showGiftEffect(String giftId,
                               GiftRewardHelper.GiftAnimModel effectModel,
                               List<GiftRecord> listMicPositions,
                               int showCount) {
        // Like showGiftAnimation, but for blind gifts; MicSeatFilter is installed once before the
        // first blind-gift animation.
        if (!roomMidView.roomEffectAnim.hasBlindGiftCheckListener()) {
            roomMidView.roomEffectAnim.setBlindGiftCheckListener(new MicSeatFilter(this));
        }
        roomMidView.roomEffectAnim.playBlindGiftAnim(giftId, effectModel, listMicPositions, showCount);
    }

    @Override
    public void setVolume(int volume) {
        // The value is forwarded to the top bar as the place-view game status.
        roomMidView.topBar.setPlaceViewGameStatus(volume);
    }

    @Override
    public void onRoomEnter() {
        // Without outside-PK info, nothing happens. With it, the match view plays, the contest
        // countdown starts with true, the listener is told the PK started, the seat waiter is
        // refreshed if a SeatManager exists, and the banner is resized.
        OutsidePkInfo outsidePkInfoBean = roomMidView.roomMidListener.getRoomData().getOutsidePkInfoBean();
        if (outsidePkInfoBean == null) {
            return;
        }
        showPkMatchSuccess(outsidePkInfoBean);
        roomMidView.roomPlaceView.startContestCountDown(true);
        roomMidView.roomMidListener.onOutsidePkStart();
        SeatManager helper = roomMidView.getRoomMidListener().getPlaceListHelper();
        if (helper != null) {
            helper.refreshWaiter();
        }
        roomMidView.adjustBannerSize();
    }

    /**
     * The inside-PK update path: notice, progress and banner first, then the result dialog (which
     * may be skipped), then the team arm images.
     */
    @Override
    public void startCountdown() {
        roomMidView.roomMidUser.refreshInsidePkNotice();
        roomMidView.roomPlaceView.updateInsidePkProgress();
        roomMidView.adjustBannerSize();
        showInsidePkResult();
        refreshPkArmImages();
    }

    /**
     * Calls the contest countdown with false, hides the outside-PK waiter view, resizes the banner
     * and refreshes the waiter if a SeatManager exists.
     */
    @Override
    public void showRankList() {
        roomMidView.roomPlaceView.startContestCountDown(false);
        roomMidView.roomMidUser.setOutsidePkWaiterViewShow(false);
        roomMidView.adjustBannerSize();
        SeatManager helper = roomMidView.getRoomMidListener().getPlaceListHelper();
        if (helper != null) {
            helper.refreshWaiter();
        }
    }

    /**
     * Same as startCountdown without the notice refresh and the result dialog.
     */
    @Override
    public void hideRankList() {
        roomMidView.roomPlaceView.updateInsidePkProgress();
        roomMidView.adjustBannerSize();
        refreshPkArmImages();
    }

    @Override
    public void switchBlindState(int onOff) {
        roomMidView.getRoomPlaceView().setSwitchBlindState(onOff);
    }

    /**
     * Not part of the callback interface. dismissAllowingStateLoss lets this run after the host
     * has saved its state, and any exception is caught and printed.
     */
    public void dismissPkResult() {
        try {
            if (roomMidView.pkResultDialog != null) {
                roomMidView.pkResultDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSeatUser(RoomInfo.SeatUser seatUser, boolean hasKsStarted) {
        // onStart always runs; the KSong flow is refreshed first only when KSong has already
        // started.
        roomMidView.onUserUpMic(seatUser);
        if (hasKsStarted) {
            roomMidView.roomMidUser.refreshKsFlow();
        }
        onStart();
    }

    @Override
    public void updateRoomStatus(int maxEnergy, int currentEnergy) {
        // The view's own luckThroneLayout is passed along with the max and current energy.
        roomMidView.updateLuckThroneProgress(roomMidView.luckThroneLayout, maxEnergy, currentEnergy);
    }

    @Override
    public void refreshMicSeats() {
        refreshHomeInfo();
    }

    @Override
    public void showMicRequest(GiftMessage giftRecord) {
        roomMidView.showGiftNotice(giftRecord);
    }

    @Override
    public void showTags(List<String> listStickers) {
        roomMidView.roomBottomBar.setBottomTags(listStickers);
    }

    @Override
    public void showRoomBanner2(HomeStatInfo homeStatInfo) {
        // Updates the hourly rank only while the room is open.
        if (roomMidView.roomMidListener.isRoomClosed()) {
            return;
        }
        roomMidView.topBar.updateHoursRank(homeStatInfo);
    }

    @Override
    public void hideHotRoomBanner() {
        roomMidView.topBar.hideHoursRank();
    }

    @Override
    public void showRoomUsers(List<RankItem.UserInfo> roomRankUser) {
        roomMidView.topBar.updateRankList(roomRankUser);
    }

    @Override
    public void showRoomEvent(BannerConfig bannerConfig) {
        roomMidView.roomEffectAnim.showBannerConfig(bannerConfig);
    }

    @Override
    public void hideFloatingBox() {
    }

    @Override
    public void setSeatCount(int count) {
        roomMidView.luckThroneLayout.setThroneCount(count);
    }

    @Override
    public void showLoading() {
        roomMidView.roomPlaceView.updateAdapterData();
    }

    @Override
    public void setPlaceVisible(boolean visible) {
        roomMidView.roomPlaceView.setPlaceVisible(visible);
    }

    @Override
    public void onRoomMessage(JSONObject userJsonObj, JSONObject targetJsonObj, boolean isXqSuccess) {
        playXqSuccessAnim(userJsonObj, targetJsonObj, isXqSuccess);
    }

    @Override
    public void onStop() {
        // Makes rl_lianji visible and attaches new listeners bound to this instance to
        // rotating_image and rl_lianji. Each call replaces the listeners set by the previous call.
        roomMidView.rl_lianji.setVisibility(View.VISIBLE);
        roomMidView.rotating_image.setMainListener(new ComboResetListener(this));
        roomMidView.rl_lianji.setOnClickListener(new ComboClickListener(this));
    }

    @Override
    public void setScreenLocked(boolean isLocked) {
    }

    @Override
    public void setMicLocked(boolean isLocked, String message) {
        // An empty or null message shows no lock tip.
        if (!TextUtils.isEmpty(message)) {
            roomMidView.roomEffectAnim.showLockTip(isLocked, message);
        }
    }

    /**
     * Shared KSong refresh used by clearMessages, hideCharm and updateSeatUser. With KSong
     * enabled, it creates the float view, refreshes the seats and turns the KSong flow on.
     * Otherwise, if something is playing, it refreshes the seats and the KSong view. If neither
     * holds, it only logs.
     */
    @Override
    public void onStart() {
        if (roomMidView.roomMidListener.getHomeInfo().isOtherKsEnable()) {
            roomMidView.initKSongFloatView();
            roomMidView.getRoomPlaceView().refreshAdapter();
            roomMidView.getRoomPlaceView().toggleKSongFlow(true);
        } else if (roomMidView.roomMidListener.isPlaying()) {
            roomMidView.getRoomPlaceView().refreshAdapter();
            roomMidView.getRoomMidUser().updateKsongView();
        } else {
            LogUtils.error("RoomMidView", "updateMusicView: 没有需要更新音乐view");
        }
    }

    @Override
    public void onDestroy() {
        roomMidView.roomMidUser.resumeKsFlow();
    }

    @Override
    public void showRoomInfo(ActivityConfig config) {
        roomMidView.roomEffectAnim.showActivityConfig(config);
    }

    @Override
    public void showWelcome(String phpUrl) {
        // The dialog is shown only when the stored base info has a non-empty phpurl; the page it
        // loads is the phpUrl argument. It opens full screen with the home id and number, extra
        // param type=1, under tag "sky_fall_box".
        if (DbHelper.getBaseInfoOrCreate().getPhpurl() != null &&
                !TextUtils.isEmpty(DbHelper.getBaseInfoOrCreate().getPhpurl())) {
            LotteryDialogFragment2 dialog = new LotteryDialogFragment2();
            RoomInfo.HomeInfo info = roomMidView.roomMidListener.getHomeInfo();
            dialog.setFullScreen(true);
            dialog.showImmersive(roomMidView.getContext(), phpUrl, info.getId(), info.getHomeNumber(), true);
            dialog.setExtraParams(Pair.create("type", "1"));
            dialog.show(roomMidView.getFragmentManager(), "sky_fall_box");
        }
    }

    @Override
    public void resetView() {
        // Undoes addOverlayView: game mode off, video background back on, the game container
        // emptied, and the game room reset.
        if (roomMidView.getContext() instanceof RoomActivity) {
            ((RoomActivity) roomMidView.getContext()).setGameMode(false);
            ((RoomActivity) roomMidView.getContext()).setVideoBgPlayback(true, roomMidView.roomMidListener.getHomeInfo().getSuffix());
        }
        roomMidView.gameContainer.removeAllViews();
        roomMidView.resetGameRoom();
    }

    @Override
    public void refreshView() {
        roomMidView.getRoomPlaceView().refreshAdapter();
        roomMidView.refresh();
    }

    @Override
    public void onRoomExit() {
        roomMidView.getRoomPlaceView().refreshAdapter();
    }

    @Override
    public void onUserEvent(UserEventData eventData) {
        showUserInfo(eventData);
    }

    /**
     * Only logs the score.
     */
    @Override
    public void setScore(int score) {
        LogUtils.debug("RoomMidView", "setScore: " + score);
    }

    @Override
    public void updateSeat(int seat, int state) {
        // seat and state are not used; the whole adapter is refreshed.
        roomMidView.getRoomPlaceView().refreshAdapter();
    }
}
