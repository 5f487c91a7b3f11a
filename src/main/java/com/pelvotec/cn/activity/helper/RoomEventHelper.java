/*
 * Turns room push events, each an EventMessage with a string key and a JSON payload, into changes
 * to room state, seat views, audio and chat lists. dispatchEvent switches on the key, applies the
 * change through the RoomView from getRoomState and the RoomViewCallback from getViewHandler, and
 * returns any chat messages it built, or null. handleMsgAction either holds the event for
 * flushCachedEvents or dispatches it and sorts the returned messages into the gift, banner and tip
 * lists. Every built chat message also lands in pendingMsgs, which trimPendingList caps and
 * loadChatPage hands to the chat page with the other lists. setRoomState and setViewHandler should
 * come first, because otherwise lazily created fallback objects receive the calls.
 */
package com.pelvotec.cn.activity.helper;

import android.text.TextUtils;
import com.pelvotec.cn.activity.room.helper.SeatManager;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.room.listener.MidListenerReplaceImpl;
import com.pelvotec.cn.activity.room.listener.RoomUpdateLogListener;
import com.pelvotec.cn.activity.room.chatlist.GiftListListener;
import com.pelvotec.cn.activity.room.chatlist.ListAppender;
import com.pelvotec.cn.activity.room.chatlist.MessListListener;
import com.pelvotec.cn.activity.room.chatlist.NewListListener;
import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;
import com.pelvotec.cn.activity.room.main.gift.AllRewardHelper;
import com.pelvotec.cn.activity.room.main.gift.GiftRewardHelper;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlineListener;
import com.pelvotec.cn.activity.room.main.sub.RoomOnlinePresenter;
import com.pelvotec.cn.common.event.KSongOptEvent;
import com.pelvotec.cn.common.event.UpdateKSongUIEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.info.ActivityNoticeInfo;
import com.pelvotec.cn.model.info.NobleInfo;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.model.room.ActivePushModel;
import com.pelvotec.cn.message.ActivityConfig;
import com.pelvotec.cn.message.AnchorInfo;
import com.pelvotec.cn.message.BannerConfig;
import com.pelvotec.cn.model.message.NewUserInfo;
import com.pelvotec.cn.model.message.BirthdayNotice;
import com.pelvotec.cn.message.GiftMessage;
import com.pelvotec.cn.message.GiftNotice;
import com.pelvotec.cn.message.GuardNotice;
import com.pelvotec.cn.message.HallWarModel;
import com.pelvotec.cn.message.HomeStatInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.UserLabels;
import com.pelvotec.cn.model.message.gift.BatchGiftInfo;
import com.pelvotec.cn.model.message.GiftInfo;
import com.pelvotec.cn.model.message.gift.GiftRecord;
import com.pelvotec.cn.model.message.gift.MagicBoxInfo;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.model.room.ksong.KSongInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.base.event.EventMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;

public class RoomEventHelper {

    /**
     * Cap on pendingMsgs. Once the list grows past it, trimPendingList removes the oldest
     * TRIM_COUNT entries, so 1001 entries become 901.
     */
    public static final int MAX_LIST_SIZE = 1000;
    public static final int TRIM_COUNT = 100;

    private final String tag = "RoomEventHelper";

    /**
     * Set by setRoomState and cleared by reset. Most code goes through getRoomState, but a few
     * places read the field directly so that they do nothing while no view is attached.
     */
    private RoomView roomState;

    /**
     * Holds one clone per box from the latest mic_lists event. buildMicListMsg rebuilds it, and
     * buildGiftInfoPair returns it as is.
     */
    private List<RoomChatMessage> micList;

    /**
     * Receives the UI calls. It is read through getViewHandler, which substitutes a
     * RoomUpdateLogListener while it is null.
     */
    private RoomViewCallback viewHandler;

    /**
     * Main chat list, which gets every message built here. It is copy-on-write, so the chat page
     * can iterate a snapshot while events keep appending.
     */
    List<RoomChatMessage> pendingMsgs = new CopyOnWriteArrayList<>();
    /**
     * Gift-key messages that handleMsgAction copies here after dispatch. loadChatPage passes them
     * to a GiftListListener.
     */
    List<RoomChatMessage> giftMsgs = new CopyOnWriteArrayList<>();
    /**
     * system312 banner messages, sorted here by handleMsgAction and handed to both ListAppender
     * and NewListListener listeners.
     */
    List<RoomChatMessage> bannerMsgs = new CopyOnWriteArrayList<>();
    /**
     * home101 messages of type 3 or 5 that reach handleMsgAction. refreshChatTips follows each
     * addition.
     */
    List<RoomChatMessage> tipMsgs = new CopyOnWriteArrayList<>();
    /**
     * Raw events stored while handleMsgAction runs in caching mode. flushCachedEvents replays them
     * and then empties this list.
     */
    List<EventMessage<JSONObject>> cachedMsgs = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt on every home102 event from the user ids of the listed seats. It is used to see
     * whether the current user still holds a seat.
     */
    private CopyOnWriteArraySet<String> micUserIds;

    /**
     * Stays null until createChatPage runs. The three refresh methods do nothing while it is null.
     */
    private RoomOnlinePresenter chatPage;

    /**
     * Applies a home200 song-state event. It merges the payload into the room's KSongModel,
     * updates seat roles and the current user's dialog, and starts or stops local playback
     * depending on the state.
     */
    private void handleKSongUpdate(EventMessage<JSONObject> eventMessage) {
        boolean ksEnable = getRoomState().getRoomIdentity().isKSongEnable();
        boolean ownerKsEnable = getRoomState().getCurrentUser().isOtherKsEnable();
        // The event goes on when either the room identity or the current user has song mode
        // enabled. With both off it is dropped before any payload is read.
        if (!ksEnable && !ownerKsEnable) {
            LogUtils.debug(tag, "processEvent: K歌功能不可用");
            return;
        }
        JSONObject data = eventMessage.getData();
        RoomInfo.SeatUser userInfo = data.getObject("userInfo", RoomInfo.SeatUser.class);
        int orderId = data.getIntValue("orderId");
        KSongModel.KSongStateInfo stateInfo = data.getObject("stateInfo", KSongModel.KSongStateInfo.class);
        KSongInfo musicModel = data.getObject("songInfo", KSongInfo.class);

        // A missing stateInfo drops the event, because every later step reads its state. userInfo
        // is expected to be present, since its user id is read further down.
        if (stateInfo == null) {
            LogUtils.debug(tag, "processEvent: stateInfo == null");
            return;
        }

        // The voice helper's flow bean, when one exists, is kept in step with the new state
        // number.
        RoomInfo.KSongFlowInfo voiceBean = RoomVoiceHelper.getInstance().getVoiceBean();
        if (voiceBean != null)
            voiceBean.setkSongFlowState(stateInfo.getState());

        RoomInfo roomInfo = getRoomState().getRoomData();
        KSongModel roomModel = roomInfo.getKSongModel();
        // The stored model is reused or a new one is made. All four fields are overwritten either
        // way, so a null song or user in the payload replaces earlier values.
        if (roomModel == null) {
            roomModel = new KSongModel();
        }
        roomModel.setOrderId(orderId);
        roomModel.setMusicModel(musicModel);
        roomModel.setStateInfo(stateInfo);
        roomModel.setUserInfo(userInfo);
        roomInfo.setKSongModel(roomModel);
        if (musicModel != null) {
            RoomVoiceHelper.getInstance().setKSongMusicCode(musicModel.getSongCode());
        }
        String uid = userInfo.getUserId();
        RoomUserStateHelper userDialog = getRoomState().getSeatDialog();
        // Blocked is set exactly when this song's user is the current user. updateSeatUser checks
        // the flag before it stops mixing on a seat change.
        userDialog.setBlocked(getRoomState().isSameUser(uid));
        RoomInfo.SeatUser user = getRoomState().getRoomHandler().getUserPlace(uid);

        // Roles change only for a user found on a seat. Playing marks the seat as singer;
        // switching takes the current user out of watching mode and reconnects.
        if (user != null) {
            //更新用户角色
            if (stateInfo.isPlaying()) {
                user.setSinger(true);
            } else if (stateInfo.isSwitching()) {
                if (user.isSelf()) {
                    userDialog.setWatching(false);
                    getRoomState().onConnecting();
                }
            }
        }

        // Default and switching states stop any mixing still running, on every client that gets
        // this far.
        if (stateInfo.isDefault() || stateInfo.isSwitching()) {
            RoomVoiceHelper.getInstance().stopAudioMixing2();
        }

        getRoomState().showRoomLoading();

        int state = stateInfo.getState();
        // Only states 2 and 4 start playback. Other states neither start playback nor clear the
        // listener here.
        if (state == 4 || state == 2) {
            // Only the singer whose mic is on plays the track, from the song's URL info. Without
            // URL info a toast is shown, and without song info nothing plays and no toast appears.
            // Every other client clears the music state listener.
            if (roomState.isMicOn() && roomState.isSameUser(uid)) {
                if (musicModel != null) {
                    KSongInfo.KSongUrlInfo urlBean = musicModel.getUrlInfo();
                    if (urlBean != null) {
                        String playUrl = urlBean.getPlayUrl();

                        String kSongCode = musicModel.getSongCode();
                        RoomVoiceHelper.getInstance().playKSongMusic(uid, playUrl, kSongCode);
                    } else {
                        ToastUtils2.showToastWithDelay("歌曲信息获取失败");
                    }
                }
            } else {
                RoomVoiceHelper.getInstance().setMusicStateListener(null);
            }
        }
        // Every state that passes the early returns ends by notifying the handler and posting
        // UpdateKSongUIEvent, so song views refresh.
        getViewHandler().onStart();
        EventBusKt.postEvent(new UpdateKSongUIEvent());
    }

    /**
     * Adds one seat target for a gift and sets the animation's key image. batchGift is used when
     * given; otherwise giftInfo is used. Targets are keyed by seat number, so a later gift to the
     * same seat replaces the earlier one. Each call also overwrites the key, so after a loop the
     * key comes from the last gift.
     */
    private void setRewardPosInfo(GiftRewardHelper.GiftAnimModel rewardInfo, SparseArray<GiftRewardHelper.GiftSlotInfo> targets,
            BatchGiftInfo batchGift, GiftInfo giftInfo) {
        if (batchGift != null) {
            // String concatenation turns whatever getUserId returns into its text form for the
            // seat lookup and the target's image field.
            String userId = "" + batchGift.getWorkUserDTO().getUserId();
            RoomInfo.SeatUser seatUser = getRoomState().getRoomHandler().getUserPlace(userId);
            if (seatUser != null && seatUser.isBindPlaceView()) {
                int[] location = new int[2];
                seatUser.getRoomPlaceBaseView().getCenterLocation(location);
                int seatNum = seatUser.getSeatNum();
                GiftRewardHelper.GiftSlotInfo target = new GiftRewardHelper.GiftSlotInfo();
                target.setSize(location);
                target.setGiftImg(userId);
                target.setCount(seatNum);
                target.setGifts(batchGift.getGiftVOS());
                targets.put(seatNum, target);
            } else {
                int[] location = new int[2];
                GiftRewardHelper.GiftSlotInfo target = new GiftRewardHelper.GiftSlotInfo();
                target.setSize(location);
                target.setGiftImg(userId);
                target.setCount(0);
                target.setGifts(batchGift.getGiftVOS());
                targets.put(0, target);
            }
            // The key prefers the first gift's gift image and falls back to its float image when
            // that is empty. The gift list needs at least one entry.
            if (TextUtils.isEmpty(batchGift.getGiftVOS().get(0).getGiftImg())) {
                rewardInfo.setKey(batchGift.getGiftVOS().get(0).getFloatImg());
            } else {
                rewardInfo.setKey(batchGift.getGiftVOS().get(0).getGiftImg());
            }
        } else if (giftInfo != null) {
            String userId = giftInfo.getUserId();
            RoomInfo.SeatUser seatUser = getRoomState().getRoomHandler().getUserPlace(userId);
            // A single gift to a user without a bound seat view adds no target, but the key image
            // is still set below.
            if (seatUser != null && seatUser.isBindPlaceView()) {
                int[] location = new int[2];
                seatUser.getRoomPlaceBaseView().getCenterLocation(location);
                int seatNum = seatUser.getSeatNum();
                GiftRewardHelper.GiftSlotInfo target = new GiftRewardHelper.GiftSlotInfo();
                target.setSize(location);
                target.setGiftImg(userId);
                target.setCount(seatNum);
                targets.put(seatNum, target);
            }
            // Single gifts prefer the path image and fall back to the screen image when the path
            // image is empty.
            if (TextUtils.isEmpty(giftInfo.getPathImg())) {
                rewardInfo.setKey(giftInfo.getScreenImg());
            } else {
                rewardInfo.setKey(giftInfo.getPathImg());
            }
        }
    }

    /**
     * Does the same seat lookup as setRewardPosInfo, for the path animation. A user without a
     * bound seat view adds no target, yet the effect name is still set, from the path image or
     * else the screen image. A null gift is only logged.
     */
    private void setPathGiftPosInfo(AllRewardHelper.RewardAnim pathInfo, SparseArray<AllRewardHelper.GiftPosition> targets,
            GiftInfo giftInfo) {
        if (giftInfo == null) {
            LogUtils.debug(tag, "setPathGiftPosInfo: giftSvgaBaseModel == null");
            return;
        }
        String userId = giftInfo.getUserId();
        RoomInfo.SeatUser seatUser = getRoomState().getRoomHandler().getUserPlace(userId);
        if (seatUser != null && seatUser.isBindPlaceView()) {
            int[] location = new int[2];
            seatUser.getRoomPlaceBaseView().getCenterLocation(location);
            int seatNum = seatUser.getSeatNum();
            AllRewardHelper.GiftPosition target = new AllRewardHelper.GiftPosition();
            target.setSize(location);
            target.setKey(userId);
            target.setType(seatNum);
            targets.put(seatNum, target);
        }
        if (TextUtils.isEmpty(giftInfo.getPathImg())) {
            pathInfo.setEffectName(giftInfo.getScreenImg());
        } else {
            pathInfo.setEffectName(giftInfo.getPathImg());
        }
    }

    /**
     * Runs the own-seat bookkeeping only for the current user, and not when the seat model is the
     * owner's. wasOnPlace is read before setOnPlaceWithUser so updateSeatUser is told whether the
     * user has just taken a seat.
     */
    private void updateSeatUser(RoomInfo.SeatUser model) {
        if (getRoomState().isSameUser(model.getUid()) && !model.isOwner()) {
            RoomUserStateHelper userDialog = getRoomState().getSeatDialog();
            boolean wasOnPlace = userDialog.isOnPlace();
            userDialog.setOnPlaceWithUser(true, model);
            userDialog.setSpeaking(false);
            // Mixing stops when song mode is on and the dialog is not blocked, that is, when the
            // current user was not the owner of the last song event that handleKSongUpdate
            // handled.
            if ((getRoomState().getCurrentUser().isOtherKsEnable() || getRoomState().getRoomIdentity().isKSongEnable())
                    && !userDialog.isBlocked()) {
                RoomVoiceHelper.getInstance().stopAudioMixing2();
            }
            getViewHandler().updateSeatUser(model, !wasOnPlace);
        }
        // An occupied seat is bound to its user. An emptied seat loses its singer flag and is
        // released in the seat manager by seat number.
        if (model.isHasUser()) {
            roomState.bindSeatUser(model, false);
        } else {
            if (model.isSinger()) {
                model.setSinger(false);
            }
            getRoomState().getRoomHandler().leaveSeat(model.getSeatNum());
        }
    }

    /**
     * Used by home6 to put the author change into the chat list as a default enqueued message.
     */
    private void createAuthorChangeMsg(EventMessage<JSONObject> event) throws Exception {
        createAndEnqueueMsg(true, event);
    }

    /**
     * Appends a batch without the tab-index update of addUpdateItem. Unlike addUpdateItems it
     * always calls setMuted(false), whatever the trim result.
     */
    public void addAllToUpdateList(List<RoomChatMessage> list) {
        if (pendingMsgs != null) {
            pendingMsgs.addAll(list);
            trimPendingList();
        } else {
            LogUtils.warn(tag, "addAllUpdateList:msgModelList null");
        }
        getViewHandler().setMuted(false);
    }

    /**
     * Returns true only for events whose data names a homeId other than the current room tag;
     * dispatchEvent then drops them. The keys listed first are never filtered here, and home135
     * compares its homeId itself after showing the mic request. A null payload, a payload without
     * homeId, or an exception while reading counts as not filtered.
     */
    private boolean isFilteredMixMsg(EventMessage<JSONObject> event, String key) {
        if ("system301".equals(key) ||
                "draw500".equals(key) ||
                "system304".equals(key) ||
                "home132".equals(key) ||
                "system307".equals(key) ||
                "activity614".equals(key) ||
                "system311".equals(key) ||
                "system312".equals(key) ||
                "home135".equals(key)
        ) return false;

        try {
            JSONObject data = event.getData();

            if (data != null && data.containsKey("homeId")) {
                if (!TextUtils.equals(getRoomState().getRoomTag(), data.getString("homeId"))) {
                    LogUtils.info(tag, "processEvent: 不是本房间消息");
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.error(tag, "checkFilterMixMsg: ", e);
        }
        return false;
    }

    /**
     * Drops the oldest messages once the list grows past its limit.
     */
    private boolean trimPendingList() {
        boolean needRefresh = false;
        if (pendingMsgs != null && pendingMsgs.size() > MAX_LIST_SIZE) {
            // One subList clear removes the first TRIM_COUNT entries: 1001 become 901. A batch
            // that overshoots the cap by more than 100, say to 1200, still leaves 1100 after the
            // single trim. The result is true only when entries were dropped, and callers pass it
            // on to setMuted.
            pendingMsgs.subList(0, TRIM_COUNT).clear();
            needRefresh = true;
        }
        return needRefresh;
    }

    @NotNull
    private RoomChatMessage createMsgModel(EventMessage<JSONObject> event) {
        RoomChatMessage model = new RoomChatMessage();
        model.parseEventMessage(event);
        return model;
    }

    private List<RoomChatMessage> getMicList() {
        // Created on first use and reused until reset sets the field back to null.
        if (micList == null) {
            micList = new CopyOnWriteArrayList<>();
        }
        return micList;
    }

    @Nullable
    private RoomChatMessage buildMicListMsg(EventMessage<JSONObject> event) {
        if (event.getSubData().containsKey("mic_lists")) {
            List<MagicBoxInfo> magicMsg = JSON.parseArray(event.getSubData().getString("mic_lists"), MagicBoxInfo.class);
            RoomChatMessage model = createMsgModel(event);
            getMicList().clear();
            for (MagicBoxInfo bean : magicMsg) {
                try {
                    RoomChatMessage cloneModel = model.clone();
                    cloneModel.setPayload(bean);
                    getMicList().add(cloneModel);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            addAllToUpdateList(getMicList());
            model.setPayload(magicMsg);
            return model;
        }
        return null;
    }

    private RoomInfo getRoomInfo() {
        return getRoomState().getRoomData();
    }

    /**
     * Asks the handler to show each distinct svga once, skipping entries whose user id equals the
     * sender's. With a null record the sender id is null, so entries whose user id is null are
     * skipped too.
     */
    private void preloadGiftSvgas(GiftRecord userData, List<GiftInfo> svgaBeans) {
        String senderId = userData != null ? userData.getUserId() : null;
        List<String> loaded = new ArrayList<>();
        for (GiftInfo svgaBean : svgaBeans) {
            if (TextUtils.equals(senderId, svgaBean.getUserId())) {
                continue;
            }
            String giftSvga = svgaBean.getGiftSvga();
            if (loaded.contains(giftSvga)) {
                continue;
            }
            loaded.add(giftSvga);
            getViewHandler().showNotice(giftSvga);
        }
        loaded.clear();
    }

    /**
     * The bubble appears only when the user occupies a seat that has a bound view. Otherwise the
     * text is dropped without any log.
     */
    private void showSeatBubble(String msg, String userId) {
        RoomInfo.SeatUser seatUser = getRoomState().getRoomHandler().getUserPlace(userId);
        if (seatUser != null && seatUser.isHasUser() && seatUser.isBindPlaceView()) {
            seatUser.getRoomPlaceBaseView().showBubble(msg);
        }
    }

    /**
     * Shows each distinct svga once and skips entries from the sender. For gifts A to u1, A to u2
     * and B to the sender, A is shown once and B never.
     */
    private void preloadOtherGiftSvgas(GiftRecord userData, List<GiftInfo> svgaBeans) {
        String senderId = userData != null ? userData.getUserId() : null;
        List<String> loaded = new ArrayList<>();
        for (GiftInfo svgaBean : svgaBeans) {
            if (TextUtils.equals(senderId, svgaBean.getUserId())) {
                continue;
            }
            String giftSvga = svgaBean.getGiftSvga();
            if (loaded.contains(giftSvga)) {
                continue;
            }
            loaded.add(giftSvga);
            getViewHandler().showNotice(giftSvga);
        }
        loaded.clear();
    }

    /**
     * The first gift's svga serves as the effect for the whole list, so the list must be
     * non-empty. Each gift adds its seat target through setPathGiftPosInfo, and the sender record
     * carries the full list to the handler.
     */
    private void playPathGiftAnimation(GiftRecord userData, List<GiftInfo> svgaBeans) {
        String giftSvga = svgaBeans.get(0).getGiftSvga();
        userData.setGiftInfoList(svgaBeans);
        AllRewardHelper.RewardAnim pathInfo = new AllRewardHelper.RewardAnim();
        SparseArray<AllRewardHelper.GiftPosition> targets = new SparseArray<>();
        for (GiftInfo giftInfo : svgaBeans) {
            setPathGiftPosInfo(pathInfo, targets, giftInfo);
        }
        pathInfo.setPositions(targets);
        getViewHandler().showGiftAnimation(giftSvga, pathInfo, Arrays.asList(userData));
    }

    /**
     * The blindBoxes list takes precedence over svgaBeans, and whichever list is used must be
     * non-empty. The trailing 1 or 2 tells showGiftEffect which of the two sources built the
     * targets. With both lists null, nothing plays.
     */
    private void playBlindBoxAnimation(GiftRecord userData, List<BatchGiftInfo> blindBoxes, List<GiftInfo> svgaBeans,
            String svga) {
        if (blindBoxes != null) {
            BatchGiftInfo firstBox = blindBoxes.get(0);
            userData.setBlindBoxEventVOSModel(blindBoxes);
            GiftRewardHelper.GiftAnimModel rewardInfo = new GiftRewardHelper.GiftAnimModel();
            SparseArray<GiftRewardHelper.GiftSlotInfo> targets = new SparseArray<>();
            for (BatchGiftInfo box : blindBoxes) {
                setRewardPosInfo(rewardInfo, targets, box, null);
            }
            rewardInfo.setPositions(targets);
            // Blind boxes play the svga passed in from the event, while the gift branch below uses
            // the first gift's own svga.
            getViewHandler().showGiftEffect(svga, rewardInfo, Arrays.asList(userData), 1);
        } else if (svgaBeans != null) {
            String giftSvga = svgaBeans.get(0).getGiftSvga();
            userData.setGiftInfoList(svgaBeans);
            GiftRewardHelper.GiftAnimModel rewardInfo = new GiftRewardHelper.GiftAnimModel();
            SparseArray<GiftRewardHelper.GiftSlotInfo> targets = new SparseArray<>();
            for (GiftInfo giftInfo : svgaBeans) {
                setRewardPosInfo(rewardInfo, targets, null, giftInfo);
            }
            rewardInfo.setPositions(targets);
            getViewHandler().showGiftEffect(giftSvga, rewardInfo, Arrays.asList(userData), 2);
        }
    }

    /**
     * Applies one event by key. It returns the chat messages it built, which are already in
     * pendingMsgs, for handleMsgAction to sort, or null when the event only changes state. Unknown
     * keys return null. Parse failures propagate to the caller, except in the cases wrapped in
     * their own try.
     */
    public List<RoomChatMessage> dispatchEvent(EventMessage<JSONObject> event) throws Exception {
        String key = event.getKey();
        if (isFilteredMixMsg(event, key)) return null;
        switch (key) {
            case "activity614": {
                ActivityConfig config = event.getData().toJavaObject(ActivityConfig.class);
                getViewHandler().showRoomInfo(config);
                return null;
            }
            case "user202":
                getRoomState().startAnimation();
                return null;
            // Radio hall events are ignored. Otherwise state 1 turns the owner's word ban on, any
            // other value turns it off, and msg is passed to setName.
            case "user203": {
                JSONObject data = event.getData();
                boolean isRadioHall = data.getBooleanValue("isRadioHall");
                if (isRadioHall) return null;
                int status = data.getIntValue("state");
                String msg = data.getString("msg");
                getRoomInfo().getOwnerInfo().setForbidenWord(status == 1);
                getRoomState().setName(msg);
                return null;
            }
            case "user209": {
                NobleInfo nobleInfo = event.getData().toJavaObject(NobleInfo.class);
                getViewHandler().showGiftWall(nobleInfo);
                return null;
            }
            case "user210":
                try {
                    UserLabels labels = event.getData().toJavaObject(UserLabels.class);
                    getViewHandler().showRoomNotice(labels);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case "user211": {
                String content = event.getData().getString("msg");
                if (!TextUtils.isEmpty(content)) {
                    getRoomState().setSeatTitle(content);
                }
                return null;
            }
            // Radio hall events are ignored. Otherwise state 1 both forbids the owner's mic and is
            // passed as true to setHostPresent.
            case "user212": {
                JSONObject data = event.getData();
                boolean isRadioHall = data.getBooleanValue("isRadioHall");
                if (isRadioHall) return null;

                int status = data.getIntValue("state");
                String msg = data.getString("msg");
                getRoomInfo().getOwnerInfo().setForbiddenMic(status == 1);
                getViewHandler().setHostPresent(status == 1);
                getRoomState().setName(msg);
                return null;
            }
            case "user213":
                getRoomState().hide();
                return null;
            case "user416": {
                JSONObject data = event.getData();
                ToastUtils2.showToastWithDelay(data.getString("msg"));
                boolean pkMicEnable = data.getBooleanValue("pkMicEnable");
                // Seat 1 only decides whether the flag is stored and its view refreshed. Without
                // seat 1 the flag is not saved, but the toast and onBackPressed still run.
                RoomInfo.SeatUser seatUser = roomState.getRoomHandler().getPlaceBySeat(1);
                if (seatUser != null) {
                    getRoomState().getCurrentUser().setPkMicEnable(pkMicEnable);
                    if (seatUser.isBindPlaceView()) {
                        seatUser.getRoomPlaceBaseView().refreshInfo();
                    }
                }
                getRoomState().onBackPressed();
                return null;
            }
            case "home6": {
                JSONObject data = event.getData();
                // The author is read before the update so that a change can be seen. The stored
                // value changes only when the event names the current user, but dismiss runs
                // whenever the event's author differs from the current user's previous one.
                int oldAuthor = getRoomState().getUserInfo().getAuthor();
                int newAuthor = data.getIntValue("author");
                String userId = data.getString("userId");
                if (getRoomState().isSameUser(userId)) {
                    getRoomState().getUserInfo().setAuthor(newAuthor);
                }
                createAuthorChangeMsg(event);
                if (oldAuthor != newAuthor) {
                    getRoomState().dismiss();
                }
                return null;
            }
            case "home101": {
                RoomInfo roomInfo = getRoomInfo();
                JSONObject data = event.getData();
                // messageType 6 produces no chat line. Types 1, 3 and 5 about the current user
                // are shown directly and also produce no chat line. Everything else falls through
                // to a default chat message.
                if (data.containsKey("homeCharm")) {
                    // Charm is applied first, so the room charm updates even when the messageType
                    // rules below then drop the message.
                    String homeCharm = data.getString("homeCharm");
                    roomInfo.setHomeCharm(homeCharm);
                    getViewHandler().setCharmInfo(homeCharm);
                }
                if (data.containsKey("messageType")) {
                    int messageType = data.getIntValue("messageType");
                    if (messageType == 6) {
                        return null;
                    }
                    if (messageType == 1) {
                        UserEventData model = data.getObject("userData", UserEventData.class);
                        if (model != null && TextUtils.equals(model.getUserId(), roomState.getUserId())) {
                            model.setMsg(data.getString("msg"));
                            getViewHandler().showUserInfo(model);
                            return null;
                        }
                    } else if (messageType == 3 || messageType == 5) {
                        UserEventData model = data.getObject("userData", UserEventData.class);
                        if (model != null && TextUtils.equals(model.getUserId(), roomState.getUserId())) {
                            if (messageType == 5) {
                                showSeatBubble(data.getString("msg"), getRoomState().getUserId());
                            }
                            return null;
                        }
                    }
                }
                // The line takes its type from the sender's grade id. For the cases that reach
                // this point, messageType 5 also shows the text as a bubble on the sender's seat
                // and messageType 1 shows the user info.
                RoomChatMessage chatMessage = createAndEnqueueDefault(event);
                if (chatMessage != null) {
                    chatMessage.setType(chatMessage.getUserInfo().getGradeId());
                    chatMessage.setBirthDay(chatMessage.getUserInfo().isBirthDay());
                    if (chatMessage.getMessageType() == 5) {
                        String userId = chatMessage.getUserInfo().getUserId();
                        showSeatBubble(chatMessage.getMessage(), userId);
                    } else if (chatMessage.getMessageType() == 1) {
                        UserEventData userData = chatMessage.getUserInfo();
                        userData.setMsg(chatMessage.getMessage());
                        getViewHandler().showUserInfo(userData);
                    }
                    return Arrays.asList(chatMessage);
                }
                return null;
            }
            case "home102": {
                List<RoomInfo.SeatUser> seatUsers = event.getData().getJSONArray("mic").toJavaList(RoomInfo.SeatUser.class);
                if (micUserIds == null) {
                    micUserIds = new CopyOnWriteArraySet<>();
                } else {
                    micUserIds.clear();
                }
                SeatManager roomHandler = getRoomState().getRoomHandler();

                // This comparison must come before updatePlaceList changes the count. With 8
                // places stored and 9 seats incoming, isInitialized is true, and the loading view
                // is shown after the loop.
                boolean isInitialized = roomHandler.getMicPlaceCount() != seatUsers.size();
                roomHandler.updatePlaceList(seatUsers);

                InsidePkInfo pkBean = getRoomInfo().getInsidePkInfoBean();
                for (RoomInfo.SeatUser user : seatUsers) {
                    int position = user.getSeatNum();
                    RoomInfo.SeatUser model = roomHandler.getPlaceBySeat(position);
                    if (model == null) {
                        LogUtils.debug(tag, "updateMicStatus: updatedModel == null");
                        continue;
                    }

                    // Arm images show only while an inside PK is running and the seat holds a
                    // user. Otherwise they are cleared, so images from an earlier PK do not stay.
                    if (pkBean != null && pkBean.isPKing() && model.isHasUser()) {
                        model.setArmImg(pkBean.getArmImg(position));
                    } else {
                        model.setArmImg(null);
                    }

                    updateSeatUser(model);
                    if (model.isBindPlaceView()) {
                        model.getRoomPlaceBaseView().refreshInfo();
                        // An active room game (id not 0) whose room bean has a game state other
                        // than 2 is also forwarded to each bound seat view.
                        if (getRoomState().getRoomData().getHomeGameId() != 0L &&
                                getRoomState().getRoomBean() != null &&
                                getRoomState().getRoomBean().getGameState() != 2
                        ) {
                            model.getRoomPlaceBaseView().onEventReceived(getRoomState().getRoomBean());
                        }
                    } else {
                        // Seats without a bound view are passed to the handler as the raw incoming
                        // model.
                        getViewHandler().showSeatUser(user);
                    }
                    //统计上麦用户
                    micUserIds.add(user.getUserId());
                }
                getRoomState().showGiftPanel();

                if (isInitialized || getRoomState().getRoomIdentity().isInsidePk()) {
                    getViewHandler().showLoading();
                }

                String userId = getRoomState().getUserId();

                // If the current user is no longer among the seated users, the dialog's on-place
                // state is reset and effects are stopped. Special seats are exempt.
                if (!micUserIds.contains(userId)) {
                    RoomUserStateHelper userDialog = getRoomState().getSeatDialog();
                    if (userDialog.isOnPlace() && !userDialog.isSpecialSeat()) {
                        userDialog.setOnPlace(false);
                        RoomVoiceHelper.getInstance().stopAllEffects2();
                        getViewHandler().hideCharm();
                    }
                }

                if (getRoomState().getRoomIdentity().isFeiChengWuRao()) {
                    getViewHandler().clearFloatingBox();
                }

                // Posted after every seat update, so song views can recheck who is seated.
                EventBusKt.postEvent(new KSongOptEvent(KSongOptEvent.TYPE_SEAT_UPDATE));
                return null;
            }
            case "home104":
                getRoomState().setGiftLoaded(true);
                return null;
            case "home105":
            case "home118":
            case "home123":
            case "home135": {
                JSONObject data = event.getData();
                // home135 shows the mic request before the room check, so it appears even for
                // another room's event. Only the chat and animation steps are skipped for a
                // foreign room.
                if (key.equals("home135")) {
                    GiftMessage giftMessage = data.toJavaObject(GiftMessage.class);
                    getViewHandler().showMicRequest(giftMessage);
                    if (data.containsKey("homeId") && !TextUtils.equals(getRoomState().getRoomTag(), data.getString("homeId"))) {
                        return null;
                    }
                }
                getRoomState().showGiftPanel();
                JSONArray list = data.getJSONArray("gift");
                GiftRecord userData = data.getObject("userData", GiftRecord.class);
                boolean isStart = data.getBooleanValue("isAnimation");
                boolean isPath = data.getBooleanValue("isPath");

                List<GiftInfo> svgaBeans = list.toJavaList(GiftInfo.class);
                // No sender or no gifts means no animation and no chat lines. The null return
                // leaves handleMsgAction nothing to sort.
                if (userData == null || svgaBeans == null || svgaBeans.isEmpty()) {
                    LogUtils.info(tag, "processEvent:svgaBeans null ");
                    return null;
                }

                // Animation needs both the room's gift-play flag and the event's isAnimation. On
                // the path route with a template other than 4, a multi-gift event always animates
                // and a single gift animates only when its user id differs from the sender's.
                // Every other case only preloads.
                if (getRoomState().getRoomData().isGiftPlay() && isStart) {
                    if (isPath && getRoomState().getCurrentUser().getTemplateId() != 4) {
                        if (svgaBeans.size() > 1) {
                            playBlindBoxAnimation(userData, null, svgaBeans, "");
                        } else if (svgaBeans.size() == 1) {
                            GiftInfo svgaBean = svgaBeans.get(0);
                            if (!TextUtils.equals(userData.getUserId(), svgaBean.getUserId())) {
                                playBlindBoxAnimation(userData, null, svgaBeans, "");
                            }
                        }
                    } else {
                        preloadOtherGiftSvgas(userData, svgaBeans);
                    }
                }
                //处理礼物事件
                return updateGiftPublicScreenList(true, event, svgaBeans);
            }
            case "home106": {
                RoomInfo.HomeInfo homeInfo = event.getData().getObject("homeInfo", RoomInfo.HomeInfo.class);
                getRoomState().setUserPanel(homeInfo);
                getViewHandler().refreshMicSeats();
                return null;
            }
            // The lucky state changes only when the room has lucky info, but updateRoomStatus runs
            // either way. A full pool, such as totalDiamond 500 with diamond 500, also shows the
            // seat request, while 0 and 0 does not.
            case "home107": {
                JSONObject data = event.getData();
                int state = data.getIntValue("state");
                int countDown = data.getIntValue("countdownTime");
                int totalDiamond = data.getIntValue("totalDiamond");
                int diamond = data.getIntValue("diamond");

                RoomInfo.LuckyInfo luckyInfo = getRoomInfo().getLucky();

                if (luckyInfo != null) {
                    RoomInfo.LuckyInfo.LuckyStateInfo luckyStateInfo = luckyInfo.getStateInfo();
                    luckyStateInfo.setState(state);
                    luckyStateInfo.setCountdownTime(countDown);
                    luckyStateInfo.setTotalDiamond(totalDiamond);
                    luckyStateInfo.setDiamond(diamond);
                }

                getViewHandler().updateRoomStatus(totalDiamond, diamond);

                if (totalDiamond > 0 && totalDiamond == diamond) {
                    getViewHandler().showSeatRequest(luckyInfo, "");
                }
                return null;
            }
            case "home108": {
                JSONArray rankList = event.getData().getJSONArray("rankList");
                // Without rankList the stored ranking and the view stay as they were.
                if (rankList != null) {
                    List<RankItem.UserInfo> rankBeans = rankList.toJavaList(RankItem.UserInfo.class);
                    getRoomState().getRoomData().setRankList(rankBeans);
                    getViewHandler().showRoomUsers(rankBeans);
                }
                return null;
            }
            case "home110": {
                // Another user's event stops local mixing; the current user's own event leaves it
                // playing.
                String userId = event.getData().getString("userId");
                if (!getRoomState().isSameUser(userId)) {
                    RoomVoiceHelper.getInstance().stopAudioMixing2();
                }
                return null;
            }
            // Follows the same animation rules as home105, but the chat gets a single line that
            // holds the whole gift list and the sender's nickname.
            case "home111": {
                JSONObject data = event.getData();
                getRoomState().showGiftPanel();
                JSONArray list = data.getJSONArray("gift");
                GiftRecord userData = data.getObject("userData", GiftRecord.class);
                boolean isStart = data.getBooleanValue("isAnimation");
                boolean isPath = data.getBooleanValue("isPath");

                List<GiftInfo> svgaBeans = list.toJavaList(GiftInfo.class);
                if (userData == null || svgaBeans == null || svgaBeans.isEmpty()) {
                    LogUtils.info(tag, "processEvent:svgaBeans null ");
                    return null;
                }
                if (getRoomState().getRoomData().isGiftPlay() && isStart) {
                    if (isPath && getRoomState().getCurrentUser().getTemplateId() != 4) {
                        if (svgaBeans.size() > 1) {
                            playBlindBoxAnimation(userData, null, svgaBeans, "");
                        } else if (svgaBeans.size() == 1) {
                            GiftInfo svgaBean = svgaBeans.get(0);
                            if (!TextUtils.equals(userData.getUserId(), svgaBean.getUserId())) {
                                playBlindBoxAnimation(userData, null, svgaBeans, "");
                            }
                        }
                    } else {
                        preloadOtherGiftSvgas(userData, svgaBeans);
                    }
                }
                return updateGiftBatchScreenList(true, event, svgaBeans, userData.getNickname());
            }
            case "home112": {
                // The field is read directly, so a detached helper does nothing rather than
                // clearing a fallback view.
                RoomView roomView = this.roomState;
                if (roomView != null) {
                    roomView.clearPublicScreen();
                    getViewHandler().clearMessages();
                }
                return null;
            }
            case "home113": {
                boolean freeMic = event.getData().getBooleanValue("freeMic");
                getRoomState().getCurrentUser().setFreeMic(freeMic);
                return null;
            }
            case "home114": {
                boolean isPublic = event.getData().getBooleanValue("isPublic");
                getRoomState().getCurrentUser().setIsPublic(isPublic);
                return null;
            }
            case "home115": {
                // Both song flags get the same value. The messages are cleared and mixing stops
                // whether song mode turns on or off.
                boolean isKsong = event.getData().getBoolean("isKsong");
                getRoomState().getCurrentUser().setKsongState(isKsong);
                getRoomState().getCurrentUser().setOtherKsEnable(isKsong);
                getViewHandler().clearMessages();
                RoomVoiceHelper.getInstance().stopAudioMixing2();
                return null;
            }
            case "home117": {
                JSONObject data = event.getData();
                // Without themeImg the event changes nothing. When present, both theme fields are
                // replaced, and a missing source url becomes null.
                if (data.containsKey("themeImg")) {
                    String themeImg = data.getString("themeImg");
                    String themeSourceUrl = data.getString("themeSourceUrl");
                    RoomInfo.HomeInfo homeInfo = getRoomState().getCurrentUser();
                    homeInfo.setThemeImg(themeImg);
                    homeInfo.setThemeSourceUrl(themeSourceUrl);
                    getViewHandler().onDestroy();
                }
                return null;
            }
            // home120 only updates the mic state of the named seat user and leaves the goddess
            // status alone.
            case "home120": {
                JSONObject data = event.getData();
                if (data.containsKey("userId")) {
                    String userId = data.getString("userId");
                    if (data.containsKey("state")) {
                        RoomInfo.SeatUser seatUser = getRoomState().getRoomHandler().getUserPlace(userId);
                        if (seatUser != null && seatUser.isBindPlaceView()) {
                            seatUser.setOpenMic(data.getBooleanValue("state"));
                            seatUser.getRoomPlaceBaseView().refreshCloseMic();
                        }
                    }
                }
                return null;
            }
            // home122 applies the goddess status update
            case "home122":
                try {
                    JSONObject data = event.getData();
                    GoddessStatus goddessBean = roomState.getRoomData().getGoddessBean();

                    // getIntValue and getBooleanValue give 0 or false for missing keys, so absent
                    // fields reset the stored values. Without a goddess bean the event changes
                    // nothing.
                    if (goddessBean != null) {
                        goddessBean.setOpenValue(data.getIntValue("openValue"));
                        goddessBean.setCurrentValue(data.getIntValue("currentValue"));

                        goddessBean.setDynamicOpenValue(data.getIntValue("dynamicOpenValue"));
                        goddessBean.setCurrentDynamicValue(data.getIntValue("currentDynamicValue"));

                        goddessBean.setStatus(data.getBooleanValue("status"));
                        goddessBean.setCurrentTime(data.getIntValue("currentTime"));

                        getViewHandler().showAnnouncement(goddessBean);
                    }
                } catch (Exception e) {
                    LogUtils.error(tag, "processEvent:E_UPDATE_GODDESS_STATUS ", e);
                }
                return null;
            case "home121":
                try {
                    String url = event.getData().getString("giftAvga");
                    getViewHandler().setMicLocked(true, url);
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case "home125": {
                JSONObject data = event.getData();
                int state = data.getIntValue("state");
                String ranking = data.getString("ranking");
                int red = data.getIntValue("red");
                int blue = data.getIntValue("blue");

                HallWarModel hallWarModel = getRoomInfo().getHallWarModel();
                // Without a stored hall war model the event is only logged and the view is not
                // updated.
                if (hallWarModel != null) {
                    hallWarModel.setState(state);
                    hallWarModel.setRanking(ranking);
                    hallWarModel.setRed(red);
                    hallWarModel.setBlue(blue);
                    getRoomInfo().setHallWarModel(hallWarModel);
                    getViewHandler().showUserProfile(hallWarModel);
                    return null;
                }
                LogUtils.info(tag, "processEvent: E_HALL_WAR_RESP model is null");
                return null;
            }
            case "home126":
                // The default line is enqueued into pendingMsgs, but null is returned, so
                // handleMsgAction sorts nothing for this key. system305 and screen_notify_info do
                // the same.
                createAndEnqueueDefault(event);
                return null;
            case "home127": {
                boolean allowRandomPk = event.getData().getBooleanValue("allowRandomPk");
                getRoomInfo().getHomeInfoBean().setAllowRandomPk(allowRandomPk);
                roomState.onRandomPkChanged();
                return null;
            }
            case "home128": {
                String guardCount = event.getData().getString("guardCount");
                getRoomState().getCurrentUser().setFmGuardCount(guardCount);
                getViewHandler().onPause();
                return null;
            }
            case "home130": {
                HomeStatInfo hotBean = event.getData().toJavaObject(HomeStatInfo.class);
                getViewHandler().showRoomBanner2(hotBean);
                return null;
            }
            case "home131":
                getViewHandler().hideHotRoomBanner();
                return null;
            case "home132": {
                BroadcastMessage bean = event.getData().toJavaObject(BroadcastMessage.class);
                getViewHandler().showRoomBanner(bean);
                return null;
            }
            case "home133":
                // Unlike home126, the line is returned, so handleMsgAction sees it after dispatch.
                return Arrays.asList(createAndEnqueueDefault(event));
            case "home137": {
                int state = event.getData().getIntValue("blindState");
                // Blind state 1 stops the player before the new state is stored and shown.
                if (state == 1) {
                    getRoomState().stopPlayer();
                }
                getRoomState().getRoomData().setBlindState(state);
                getViewHandler().switchBlindState(state);
                return null;
            }
            case "home138":
                // Each entry must be a JSON object. It overwrites the listed seat's user, charm,
                // light, heartbeat and mask fields, and entries for unknown seat numbers are
                // skipped. The floating box clears once after the loop, even for an empty list.
                for (Object item : event.getData().getJSONArray("list")) {
                    JSONObject info = (JSONObject) item;
                    int seatNum = info.getIntValue("seatNum");
                    String userId = info.getString("userId");
                    String charmImg = info.getString("charmImg");
                    int lightState = info.getIntValue("lightState");
                    boolean heartbeatState = info.getBooleanValue("heartbeatState");
                    boolean heartbeatFlag = info.getBooleanValue("heartbeatFlag");
                    boolean mask = info.getBooleanValue("mask");

                    RoomInfo.SeatUser seat = getRoomState().getRoomHandler().getPlaceBySeat(seatNum);
                    if (seat != null) {
                        seat.setUserId(userId);
                        seat.setCharmImg(charmImg);
                        seat.setLightState(lightState);
                        seat.setHeartbeatState(heartbeatState);
                        seat.setHeartbeatFlag(heartbeatFlag);
                        seat.setMask(mask);

                        if (seat.isBindPlaceView()) {
                            seat.getRoomPlaceBaseView().refreshInfo();
                        }
                    }
                }
                getViewHandler().clearFloatingBox();
                return null;
            case "home139": {
                JSONObject data = event.getData();
                String userId = data.getString("userId");
                int seatNum = data.getIntValue("seatNum");
                int countDown = data.getIntValue("countDown");

                RoomInfo.SeatUser user = getRoomState().getRoomHandler().getPlaceBySeat(seatNum);
                // Applies only while the seat still holds the named user. A bound view resets;
                // otherwise the seat model runs its own timer for countDown seconds.
                if (user != null && TextUtils.equals(userId, user.getUserId())) {
                    user.setCountDownResetSign();
                    user.setCountDown(countDown);
                    if (user.isBindPlaceView()) {
                        user.getRoomPlaceBaseView().onReset();
                    } else {
                        user.timing(countDown, null);
                    }
                }
                return null;
            }
            case "home140": {
                JSONObject data = event.getData();
                int type = data.getIntValue("blindResult");
                JSONObject blindUser = data.getJSONObject("blindUserInfo");
                JSONObject normalUser = data.getJSONObject("normalUserInfo");

                // Results 3 and 4 share onRoomMessage, with the flag true only for 3. Result 1
                // hides the floating box and stops the player. Result 2 toasts only for the owner
                // or a muted user not on mic seat 30. Other values do nothing.
                if (type == 3 || type == 4) {
                    getViewHandler().onRoomMessage(blindUser, normalUser, type == 3);
                } else if (type == 1) {
                    getViewHandler().hideFloatingBox();
                    getRoomState().stopPlayer();
                } else if (type == 2 && getRoomState().getSeatDialog().getMicSeat() != 30 && (getRoomState().isOwner() || getRoomState().isMuted())) {
                    ToastUtils2.showShortToast("交友嘉宾选择心动对象中");
                }
                return null;
            }
            case "home141": {
                JSONArray list = event.getData().getJSONArray("list");
                if (list != null) {
                    List<JSONObject> dtoList = list.toJavaList(JSONObject.class);
                    ArrayList<RoomInfo.SeatUser> users = new ArrayList<>();
                    // Ids without a seat are skipped, so updateSeatList may receive an empty list.
                    for (JSONObject dto : dtoList) {
                        String userId = dto.getString("userId");
                        RoomInfo.SeatUser user = roomState.getRoomHandler().getUserPlace(userId);
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    getRoomState().updateSeatList(users);
                }
                return null;
            }
            case "home142": {
                int diaType = event.getData().getIntValue("diaType");
                // diaType values other than 1 and 2 leave the title unchanged.
                if (diaType == 1) {
                    getRoomState().setRoomTitle("1-6麦麦位为空，流程需重新开始");
                } else if (diaType == 2) {
                    getRoomState().setRoomTitle("相亲嘉宾麦位为空，流程需重新开始");
                }
                return null;
            }
            case "home143": {
                JSONObject data = event.getData();
                RoomUserStateHelper userDialog = getRoomState().getSeatDialog();
                boolean isAdminClean = data.getBooleanValue("isAdminClean");
                boolean isAdminCleanBlind = data.getBooleanValue("isAdminCleanBlind");

                // The admin toast depends on the dialog's voice and speaking flags before this
                // event updates them.
                if (userDialog.isAdmin()) {
                    boolean voiceOn = userDialog.isVoiceOn();
                    boolean speaking = userDialog.isSpeaking();
                    if (isAdminClean && voiceOn) {
                        ToastUtils2.showShortToast("已清空麦序");
                    } else if (isAdminCleanBlind && speaking) {
                        ToastUtils2.showShortToast("已清空麦序");
                    }
                }

                JSONArray orderUserIds = data.getJSONArray("orderUserIds");
                JSONArray blindOrderUserIds = data.getJSONArray("blindOrderUserIds");

                int orderUserSize = 0, blindUserSize = 0;
                boolean isSpeaking = false, isBlindSpeaking = false;

                // The current user's id is looked up in both queues. Being in the normal queue
                // sets muted, being in the blind queue sets voiceOn, and either one sets speaking.
                // A missing array counts as an empty queue of size 0.
                if (orderUserIds != null) {
                    orderUserSize = orderUserIds.size();
                    isSpeaking = orderUserIds.contains(DbHelper.getUserId2());
                }

                if (blindOrderUserIds != null) {
                    blindUserSize = blindOrderUserIds.size();
                    isBlindSpeaking = blindOrderUserIds.contains(DbHelper.getUserId2());
                }

                userDialog.setSpeaking(isSpeaking || isBlindSpeaking);
                userDialog.setMuted(isSpeaking);
                userDialog.setVoiceOn(isBlindSpeaking);

                userDialog.setStatus(orderUserSize);
                userDialog.setBlindOrderCount(blindUserSize);

                // Dialogs and the user card close when the user holds no seat, or is the owner,
                // muted or has audio on. Otherwise only a dialog user with isAuthor2 loses the
                // user card.
                if (!userDialog.isOnPlace() || getRoomState().isOwner() || getRoomState().isMuted() || getRoomState().isAudioOn()) {
                    getViewHandler().dismissDialogs();
                    getRoomState().dismissUserCard();
                } else if (userDialog.isAuthor2()) {
                    getRoomState().dismissUserCard();
                }
                return null;
            }
            case "home144": {
                JSONObject data = event.getData();
                getRoomState().showGiftPanel();
                // blindBoxEventVOS and count are read without defaults, so both are expected in
                // the payload.
                List<BatchGiftInfo> blindBoxEventVOS = data.getJSONArray("blindBoxEventVOS").toJavaList(BatchGiftInfo.class);
                String content = data.getString("title");
                String svga = data.getString("svga");
                int count = data.getInteger("count");

                GiftRecord userData = data.getObject("userData", GiftRecord.class);
                boolean isStart = data.getBooleanValue("isAnimation");
                boolean isPath = data.getBooleanValue("isPath");

                if (userData == null || blindBoxEventVOS == null || blindBoxEventVOS.isEmpty()) {
                    LogUtils.info(tag, "processEvent:svgaBeans null ");
                    return null;
                }

                // Unlike home105, this ignores the room's gift-play flag. With isAnimation set,
                // every branch makes the same call, using the svga from the event.
                if (isStart) {
                    if (isPath && getRoomState().getCurrentUser().getTemplateId() != 4) {
                        if (blindBoxEventVOS.size() > 1) {
                            playBlindBoxAnimation(userData, blindBoxEventVOS, null, svga);
                        } else if (blindBoxEventVOS.size() == 1) {
                            playBlindBoxAnimation(userData, blindBoxEventVOS, null, svga);
                        }
                    } else {
                        playBlindBoxAnimation(userData, blindBoxEventVOS, null, svga);
                    }
                }

                //处理礼物事件
                return buildBlindBoxMsgs(true, event, blindBoxEventVOS, content, count);
            }
            case "home145": {
                AnchorInfo message = event.getData().toJavaObject(AnchorInfo.class);
                if (message.getBirthdaySvga() != null && !message.getBirthdaySvga().isEmpty()) {
                    getViewHandler().showNotice(message.getBirthdaySvga());
                }
                return null;
            }
            case "home200":
                handleKSongUpdate(event);
                return null;
            case "home400": {
                JSONObject data = event.getData();

                String task = data.getString("task");
                int countDown = data.getIntValue("countDown");
                InsidePkInfo pkBean = getRoomInfo().getInsidePkInfoBean();

                // A new bean is created and stored, or the existing one has both scores reset to
                // 0, before start status, task and countdown are set. The room's inside-PK status
                // copies the bean's.
                if (pkBean == null) {
                    pkBean = new InsidePkInfo();
                    getRoomInfo().setInsidePkInfoBean(pkBean);
                } else {
                    pkBean.setPgRed(0);
                    pkBean.setPgBlue(0);
                }

                pkBean.setPkStartStatus();
                pkBean.setTask(task);
                pkBean.setCountDown(countDown);
                getRoomState().getCurrentUser().setInsidePkStatus(pkBean.getStatus());

                getViewHandler().onRoomExit();
                getViewHandler().onResume();
                return null;
            }
            case "home401": {
                JSONObject data = event.getData();

                String task = data.getString("task");
                int countDown = data.getIntValue("countDown");
                int red = data.getIntValue("red");
                int blue = data.getIntValue("blue");
                boolean isChange = data.getBooleanValue("refreshTime");
                String redImg = data.getString("redArmsImg");
                String blueImg = data.getString("blueArmsImg");

                InsidePkInfo pkBean = getRoomInfo().getInsidePkInfoBean();
                // A bean created here also gets the refresh-places flag. The timer gets countDown
                // seconds only when a room manager exists.
                if (pkBean == null) {
                    pkBean = new InsidePkInfo();
                    pkBean.setRefreshPlaceOnce();
                    getRoomInfo().setInsidePkInfoBean(pkBean);
                }

                pkBean.setPKingStatus();
                pkBean.setTask(task);
                pkBean.setCountDown(countDown);
                TimerHelper manager = getRoomState().getRoomManager();
                if (manager != null)
                    manager.setTotalSeconds(countDown);

                // refreshTime marks a change status, which is checked below to show the gift
                // panel.
                if (isChange) pkBean.setChangeStatus();

                pkBean.setPgRed(red);
                pkBean.setPgBlue(blue);

                pkBean.setRedArmsImg(redImg);
                pkBean.setBlueArmsImg(blueImg);

                getRoomState().getCurrentUser().setInsidePkStatus(pkBean.getStatus());

                if (pkBean.isChangeStatus()) {
                    getRoomState().showGiftPanel();
                }

                getViewHandler().hideRankList();
                return null;
            }
            case "home402": {
                JSONObject message = event.getData();
                int winner = message.getIntValue("winner");
                InsidePkInfo.PkPlayerInfo mvpInfo = message.getObject("mvp", InsidePkInfo.PkPlayerInfo.class);
                // Both team lists are read without null checks, so the payload must include
                // redList and blueList.
                List<InsidePkInfo.PkPlayerInfo> redList = message.getJSONArray("redList")
                        .toJavaList(InsidePkInfo.PkPlayerInfo.class);
                List<InsidePkInfo.PkPlayerInfo> blueList = message.getJSONArray("blueList")
                        .toJavaList(InsidePkInfo.PkPlayerInfo.class);

                InsidePkInfo inSidePkBean = getRoomInfo().getInsidePkInfoBean();
                // Results go onto the bean and the handler counts down. After that the room drops
                // the bean whether or not it existed, so later code sees no inside PK.
                if (inSidePkBean != null) {
                    inSidePkBean.setPkNonStatus();
                    inSidePkBean.setWinner(winner);
                    inSidePkBean.setMVP(mvpInfo);
                    inSidePkBean.setRedList(redList);
                    inSidePkBean.setBlueList(blueList);

                    inSidePkBean.setRedArmsImg("");
                    inSidePkBean.setBlueArmsImg("");

                    inSidePkBean.setRefreshPlaceOnce();
                    getRoomState().getCurrentUser().setInsidePkStatus(inSidePkBean.getStatus());

                    getViewHandler().startCountdown();
                }

                getRoomInfo().setInsidePkInfoBean(null);
                getRoomState().showGiftPanel();

                getRoomState().getRoomManager().finish2();
                return null;
            }
            case "home411": {
                JSONObject resp = event.getData();
                try {
                    int countDown = resp.getIntValue("countDown");
                    String task = resp.getString("task");
                    OutsidePkInfo.PkHomeInfo redInfo = resp.getObject("redHomeInfo", OutsidePkInfo.PkHomeInfo.class);
                    OutsidePkInfo.PkHomeInfo blueInfo = resp.getObject("blueHomeInfo", OutsidePkInfo.PkHomeInfo.class);

                    // Always builds a fresh outside-PK bean. processReceiverRole gets the room
                    // tag. Failures are logged, and hideRoomMenu runs in finally either way.
                    OutsidePkInfo pkBean = new OutsidePkInfo();
                    pkBean.setPkStartStatus();
                    pkBean.setTask(task);
                    pkBean.setCountDown(countDown);
                    pkBean.setRealCountDown(countDown);

                    pkBean.setRedInfo(redInfo);
                    pkBean.setBlueInfo(blueInfo);

                    pkBean.processReceiverRole(roomState.getRoomTag());
                    getRoomInfo().setOutsidePkInfoBean(pkBean);

                    getRoomState().getCurrentUser().setOutsidePkStatus(pkBean.getStatus());
                    getRoomState().getRoomManager().finish2();

                    getViewHandler().onRoomEnter();
                } catch (Exception e) {
                    LogUtils.error(tag, "processEvent: E_PK_OUT_PREPARE_RESP", e);
                } finally {
                    getRoomState().hideRoomMenu();
                }
                return null;
            }
            case "home412": {
                JSONObject resp = event.getData();

                RoomInfo.SeatUser contestBean = resp.getObject("otherHostInfo", RoomInfo.SeatUser.class);
                boolean pkMicEnable = resp.getBooleanValue("otherPkMicEnable");
                getRoomState().getCurrentUser().setOtherPkMicEnable(pkMicEnable);
                getRoomState().getRoomHandler().addContestBean(contestBean);
                getViewHandler().hideInputPanel();
                return null;
            }
            case "home413": {
                JSONObject resp = event.getData();

                int countDown = resp.getIntValue("countDown");
                int red = resp.getIntValue("red");
                int blue = resp.getIntValue("blue");

                OutsidePkInfo pkBean = getRoomInfo().getOutsidePkInfoBean();
                // A PK update that arrives with no stored bean creates one. Side info still
                // missing from an existing bean is filled from this payload, so each update can
                // complete a partial bean.
                if (pkBean == null) {
                    OutsidePkInfo.PkHomeInfo redInfo = resp.getObject("redHomeInfo", OutsidePkInfo.PkHomeInfo.class);
                    OutsidePkInfo.PkHomeInfo blueInfo = resp.getObject("blueHomeInfo", OutsidePkInfo.PkHomeInfo.class);

                    pkBean = new OutsidePkInfo();

                    pkBean.setRedInfo(redInfo);
                    pkBean.setBlueInfo(blueInfo);
                    pkBean.processReceiverRole(roomState.getRoomTag());

                    getRoomInfo().setOutsidePkInfoBean(pkBean);
                }
                pkBean.setCountDown(countDown);
                pkBean.setRealCountDown(countDown);
                if (pkBean.getRedInfo() == null)
                    pkBean.setRedInfo(resp.getObject("redHomeInfo", OutsidePkInfo.PkHomeInfo.class));

                if (pkBean.getBlueInfo() == null)
                    pkBean.setBlueInfo(resp.getObject("blueHomeInfo", OutsidePkInfo.PkHomeInfo.class));

                pkBean.setRedPgScore(red);
                pkBean.setBluePgScore(blue);

                pkBean.setPkIngStatus();

                getRoomState().getCurrentUser().setOutsidePkStatus(pkBean.getStatus());

                getRoomState().getRoomManager().finish2();

                getViewHandler().refreshTitle();
                return null;
            }
            case "home414": {
                OutsidePkInfo.PkResultInfo resultBean = event.getData().toJavaObject(OutsidePkInfo.PkResultInfo.class);
                OutsidePkInfo pkBean = getRoomInfo().getOutsidePkInfoBean();

                // The result is stored only when a bean exists, but the controls, contest, relay
                // channel and seats are cleared in every case.
                if (pkBean != null) {
                    pkBean.setPkEndStatus();
                    pkBean.setResultBean(resultBean);
                    pkBean.setRedPgScore(event.getData().getIntValue("red"));
                    pkBean.setBluePgScore(event.getData().getIntValue("blue"));
                    getRoomState().getCurrentUser().setOutsidePkStatus(pkBean.getStatus());
                    getRoomState().dialogOutsidePkResult();
                }

                roomState.showEmpty();
                getViewHandler().showRankList();

                getRoomState().hideRoomControls();
                getRoomState().getRoomHandler().clearContest();

                RoomVoiceHelper.getInstance().stopRelayChannel();
                getRoomState().hideSeats();
                getRoomState().getRoomManager().finish2();
                return null;
            }
            case "home417": {
                boolean enable = event.getData().getBooleanValue("shareChannelEnable");
                getRoomState().getCurrentUser().setShareChannelEnable(enable);
                getRoomState().onBackPressed();
                return null;
            }
            case "home501": {
                JSONObject data = event.getData();
                // Events sent by the current user are ignored. A game that is already running (id
                // above 0) triggers refreshMic before the new id replaces it, and a non-zero new
                // id is passed to updateOnlineCount.
                if (!data.getString("userId").equals(DbHelper.getUserId2())) {
                    long gameId = data.getLong("gameId");
                    boolean gameStart = data.getBooleanValue("gameStart");
                    if (getRoomState().getRoomData().getHomeGameId() > 0L)
                        getRoomState().refreshMic();
                    getRoomState().getCurrentUser().setGameStart(gameStart);
                    getRoomState().getRoomData().setHomeGameId(gameId);
                    if (gameId != 0L) {
                        getViewHandler().updateOnlineCount(gameId);
                        return null;
                    }
                }
                return null;
            }
            case "home502":
                // Clears the game id and start flag and rebuilds the common seat list before the
                // handler is told the room is loaded.
                getRoomState().getCurrentUser().setBeingDestroyed(false);
                getRoomState().getRoomData().setHomeGameId(0L);
                getRoomState().getCurrentUser().setGameStart(false);
                getRoomState().getRoomHandler().initCommonPlaceList2();
                getViewHandler().onRoomLoaded();
                return null;
            case "home503": {
                String userId = event.getData().getString("userId");
                if (DbHelper.getUserId2().equals(userId)) {
                    getRoomState().refresh();
                }
                return null;
            }
            case "system301": {
                GiftNotice data = event.getData().toJavaObject(GiftNotice.class);
                getViewHandler().showRoomSettings(data);
                return null;
            }
            case "system304": {
                GuardNotice guardNotice = event.getData().toJavaObject(GuardNotice.class);
                getViewHandler().showOnlineUsers(guardNotice);
                return null;
            }
            case "system305":
                createAndEnqueueDefault(event);
                return null;
            case "system307": {
                ActivityNoticeInfo noticeInfo = event.getData().toJavaObject(ActivityNoticeInfo.class);
                getViewHandler().showRecharge(noticeInfo);
                return null;
            }
            case "system309":
                // Only occupied seats with a bound view are refreshed.
                for (RoomInfo.SeatUser seat : getRoomState().getRoomHandler().getCommonPlaces()) {
                    if (seat.isHasUser() && seat.isBindPlaceView()) {
                        seat.getRoomPlaceBaseView().refreshInfo();
                    }
                }
                return null;
            case "system311": {
                BannerConfig config = event.getData().toJavaObject(BannerConfig.class);
                // Users below the banner's grade limit see nothing: grade 5 with limit 10 returns
                // before showRoomEvent.
                if (DbHelper.getMyInfo().getGradeId() < config.getBannerLimit()) {
                    return null;
                }
                getViewHandler().showRoomEvent(config);
                return null;
            }
            case "system312":
                // Only users with anchor status 1 get the banner line, which handleMsgAction then
                // files under bannerMsgs.
                if (DbHelper.getMyInfo().getAnchorStatus() == 1) {
                    return Arrays.asList(buildBannerMsg(true, event, event.getData().toJavaObject(NewUserInfo.class)));
                }
                return null;
            case "screen_notify_info":
                createAndEnqueueDefault(event);
                return null;
            case "draw500": {
                ActiveNotice drawActive = event.getData().toJavaObject(ActiveNotice.class);
                // The banner follows the grade limit, but the screen lines are built for every
                // user. handleMsgAction later takes them back out of pendingMsgs.
                if (DbHelper.getMyInfo().getGradeId() >= drawActive.getBannerLimit()) {
                    getViewHandler().showGiftPanel(drawActive);
                }
                return buildDrawScreenMsgs(event, drawActive);
            }
            default:
                return null;
        }
    }

    public void handleMsgAction(EventMessage<JSONObject> message, boolean isCacheMsg) throws Exception {
        LogUtils.verbose(tag, "processMsgAction isCacheMsg : " + message.getKey());
        // Caching mode stores the raw event for flushCachedEvents without dispatching it.
        if (isCacheMsg) {
            LogUtils.verbose(tag, "processMsgAction isCacheMsg : " + message.getKey());
            if (cachedMsgs != null) {
                cachedMsgs.add(message);
            }
        } else {
            List<RoomChatMessage> items = dispatchEvent(message);
            if (items != null && items.size() > 0) {
                boolean reset = false, attention = false;
                // Gift-key lines are also copied to giftMsgs, and system312 lines to bannerMsgs.
                // Gift and home101 lines reload the chat list once after the loop, and system312
                // lines refresh the banners.
                for (RoomChatMessage item : items) {
                    if ("home105".equals(item.getKey()) || "home135".equals(item.getKey()) ||
                            "home118".equals(item.getKey()) || "home123".equals(item.getKey()) ||
                            "draw500".equals(item.getKey()) || "home144".equals(item.getKey())) {
                        giftMsgs.add(item);
                        reset = true;
                    } else if ("home101".equals(item.getKey())) {
                        reset = true;
                    } else if ("system312".equals(item.getKey())) {
                        bannerMsgs.add(item);
                        attention = true;
                    }
                    if ("home101".equals(item.getKey())) {
                        if (item.getMessageType() == 3 || item.getMessageType() == 5) {
                            tipMsgs.add(item);
                            refreshChatTips();
                        }
                    }
                    // draw500 lines are removed from pendingMsgs again, so they stay only in
                    // giftMsgs.
                    if ("draw500".equals(item.getKey())) {
                        pendingMsgs.remove(item);
                    }
                }

                if (reset) {
                    refreshChatList();
                }
                if (attention) {
                    refreshChatBanners();
                }
            }
        }
    }

    /**
     * Appends with the tab-index update but passes enqueue as false, so setMuted is not called.
     */
    public void onMsgProcessed(RoomChatMessage msg) throws Exception {
        LogUtils.verbose(tag, "processedMsgAction: " + msg.getKey());
        addUpdateItem(false, true, msg);
    }

    /**
     * Later getter calls create fallback objects. The chat page and all four chat lists are
     * dropped, while micUserIds is left for the next home102 to rebuild.
     */
    public void reset() {
        this.roomState = null;
        this.micList = null;
        this.viewHandler = null;
        clearChatPage();
        pendingMsgs.clear();
        giftMsgs.clear();
        bannerMsgs.clear();
        tipMsgs.clear();
        if (cachedMsgs != null) {
            cachedMsgs.clear();
        }
    }

    /**
     * Replays the events held while caching and then empties the cache. An event without data is
     * replayed only for screen_notify_info. An event carrying homeId is replayed only when homeId
     * matches roomId. A failure in one event is logged and the rest still run.
     */
    public void flushCachedEvents(String roomId) {
        if (cachedMsgs == null || cachedMsgs.isEmpty())
            return;

        for (EventMessage<JSONObject> next : cachedMsgs) {
            try {
                if (next == null) {
                    LogUtils.verbose(tag, "sendCacheEventMsg: next == null");
                    continue;
                }

                JSONObject data = next.getData();
                if (data == null) {
                    if ("screen_notify_info".equals(next.getKey())) {
                        dispatchEvent(next);
                    }
                    LogUtils.verbose(tag, "sendCacheEventMsg: data == null");
                    continue;
                }

                if (data.containsKey("homeId")) {
                    if (!TextUtils.equals(roomId, data.getString("homeId"))) {
                        LogUtils.verbose(tag, "sendCacheEventMsg: 不是当前房间的消息");
                        continue;
                    }
                }
                LogUtils.verbose(tag, "sendCacheEventMsg: " + next.getKey());

                dispatchEvent(next);
            } catch (Exception e) {
                LogUtils.error(tag, "sendCacheEventMsg: ", e);
            }
        }
        // Cleared after the loop, so events that were skipped or failed are dropped too.
        cachedMsgs.clear();
    }

    public void setMicOpen(boolean open) {
        getRoomState().setLiveState(open);
        getViewHandler().setMicEnabled(open);
    }

    public void setRoomState(RoomView roomState) {
        this.roomState = roomState;
    }

    /**
     * Active type 4 splits the notice into one line per push bean, copying the shared fields into
     * a new notice each time, so three beans give three lines. Any other type gives one line that
     * carries the notice itself. The lines are enqueued and returned.
     */
    public ArrayList<RoomChatMessage> buildDrawScreenMsgs(EventMessage<JSONObject> emMessage, ActiveNotice model) {
        RoomChatMessage gcModel = createMsgModel(emMessage);

        String sendId = gcModel.getScreenNotify();
        // setHandUp runs when the current user is the screen-notify id. The field check keeps a
        // detached helper from creating a fallback view just for this.
        if (roomState != null && getRoomState().isSameUser(sendId))
            getRoomState().setHandUp(true);

        ArrayList<RoomChatMessage> items = new ArrayList<>();
        try {
            if (model.getActiveType() == 4) {
                for (int i = 0; i < model.getPushBeanList().size(); i++) {
                    ActiveNotice pushMsg = new ActiveNotice();
                    pushMsg.setGiftImg(model.getGiftImg());
                    pushMsg.setActiveType(model.getActiveType());
                    pushMsg.setActivename(model.getActivename());
                    pushMsg.setType(model.getType());
                    pushMsg.setGiftName(model.getGiftName());
                    pushMsg.setGiftPrice(model.getGiftPrice());
                    pushMsg.setBannerLimit(model.getBannerLimit());
                    // Each push-bean entry must be an ActivePushModel for this cast.
                    pushMsg.setPushModel((ActivePushModel) model.getPushBeanList().get(i));

                    RoomChatMessage cloneModel = gcModel.clone();
                    cloneModel.setRoomBadge(pushMsg);
                    items.add(cloneModel);
                }
            } else {
                RoomChatMessage cloneModel = gcModel.clone();
                cloneModel.setRoomBadge(model);
                items.add(cloneModel);
            }
        } catch (CloneNotSupportedException e) {
            LogUtils.error(tag, "updateGiftPublicScreenList: ", e);
        }
        addUpdateItems(true, items);
        return items;
    }

    /**
     * Pairs the summary message with micList itself, not a copy, so a later mic_lists event
     * changes the second element. Null without mic_lists.
     */
    public Pair<RoomChatMessage, List<RoomChatMessage>> buildGiftInfoPair(EventMessage<JSONObject> emMessage) {
        LogUtils.verbose(tag, "updateGiftInfo() called with: emMessage = [" + emMessage + "]");
        if (emMessage.getSubData().containsKey("mic_lists")) {
            return Pair.create(buildMicListMsg(emMessage), getMicList());
        }
        return null;
    }

    /**
     * Attaches the birthday notice as the badge. enqueue only decides whether setMuted runs; the
     * line always joins pendingMsgs.
     */
    public RoomChatMessage buildBirthdayMsg(boolean enqueue, EventMessage<JSONObject> event, BirthdayNotice gcNotice) {
        RoomChatMessage model = createMsgModel(event);
        model.setBadge(gcNotice);
        enqueueMsgOptional(enqueue, model);
        return model;
    }

    /**
     * Gives one line per box, each carrying the title as remark and count as grade level. An empty
     * or null list returns null and enqueues nothing.
     */
    public ArrayList<RoomChatMessage> buildBlindBoxMsgs(boolean enqueue, EventMessage<JSONObject> emMessage, List<BatchGiftInfo> svgaBeans, String content, int level) {
        List<RoomChatMessage> items = null;
        if (svgaBeans == null || svgaBeans.isEmpty()) {
            LogUtils.info(tag, "updateGiftPublicScreenList: svgaBeans null");
            return null;
        }

        RoomChatMessage gcModel = createMsgModel(emMessage);

        String sendId = gcModel.getScreenNotify();
        if (roomState != null && getRoomState().isSameUser(sendId))
            getRoomState().setHandUp(true);

        items = new ArrayList<>();
        for (BatchGiftInfo model : svgaBeans) {
            try {
                RoomChatMessage cloneModel = gcModel.clone();
                cloneModel.setRemark(content);
                cloneModel.setGradeLevel(level);
                cloneModel.setStyle(model);
                items.add(cloneModel);
            } catch (CloneNotSupportedException e) {
                LogUtils.error(tag, "updateGiftPublicScreenList: ", e);
            }
        }

        addUpdateItems(enqueue, items);
        return (ArrayList<RoomChatMessage>) items;
    }

    /**
     * Gives one chat line per gift, each a clone of the same base message with that gift set. An
     * empty or null list returns null.
     */
    public ArrayList<RoomChatMessage> updateGiftPublicScreenList(boolean enqueue, EventMessage<JSONObject> emMessage, List<GiftInfo> svgaBeans) {
        List<RoomChatMessage> items = null;
        if (svgaBeans == null || svgaBeans.isEmpty()) {
            LogUtils.info(tag, "updateGiftPublicScreenList: svgaBeans null");
            return null;
        }

        RoomChatMessage gcModel = createMsgModel(emMessage);

        String sendId = gcModel.getScreenNotify();
        if (roomState != null && getRoomState().isSameUser(sendId))
            getRoomState().setHandUp(true);

        items = new ArrayList<>();
        for (GiftInfo model : svgaBeans) {
            try {
                RoomChatMessage cloneModel = gcModel.clone();
                cloneModel.setMedal(model);
                items.add(cloneModel);
            } catch (CloneNotSupportedException e) {
                LogUtils.error(tag, "updateGiftPublicScreenList: ", e);
            }
        }

        addUpdateItems(enqueue, items);
        return (ArrayList<RoomChatMessage>) items;
    }

    /**
     * Gives a single chat line that holds the whole gift list with the sender's nickname, unlike
     * the per-gift lines of updateGiftPublicScreenList.
     */
    public ArrayList<RoomChatMessage> updateGiftBatchScreenList(boolean enqueue, EventMessage<JSONObject> emMessage, List<GiftInfo> svgaBeans, String nickname) {
        List<RoomChatMessage> items = null;
        if (svgaBeans == null || svgaBeans.isEmpty()) {
            LogUtils.info(tag, "updateGiftPublicScreenList: svgaBeans null");
            return null;
        }

        RoomChatMessage gcModel = createMsgModel(emMessage);

        String sendId = gcModel.getScreenNotify();
        if (roomState != null && getRoomState().isSameUser(sendId))
            getRoomState().setHandUp(true);

        items = new ArrayList<>();
        try {
            RoomChatMessage cloneModel = gcModel.clone();
            cloneModel.setNickname(nickname);
            cloneModel.setMedals(svgaBeans);
            items.add(cloneModel);
        } catch (CloneNotSupportedException e) {
            LogUtils.error(tag, "updateGiftPublicScreenList: ", e);
        }

        addUpdateItems(enqueue, items);
        return (ArrayList<RoomChatMessage>) items;
    }

    /**
     * Attaches the new-user info, as used by system312, and follows the same enqueue rules as
     * buildBirthdayMsg.
     */
    public RoomChatMessage buildBannerMsg(boolean enqueue, EventMessage<JSONObject> event, NewUserInfo bannerData) {
        RoomChatMessage model = createMsgModel(event);
        model.setUserLevel(bannerData);
        enqueueMsgOptional(enqueue, model);
        return model;
    }

    public RoomChatMessage createAndEnqueueDefault(EventMessage<JSONObject> event) {
        return createAndEnqueueMsg(true, event);
    }

    /**
     * Every message joins pendingMsgs; enqueue only controls the setMuted call. The field check
     * keeps setHandUp from running, or creating a fallback view, while detached.
     */
    public RoomChatMessage createAndEnqueueMsg(boolean enqueue, EventMessage<JSONObject> event) {
        RoomChatMessage model = createMsgModel(event);

        String sendId = model.getScreenNotify();
        if (roomState != null && getRoomState().isSameUser(sendId))
            getRoomState().setHandUp(true);
        enqueueMsgOptional(enqueue, model);
        return model;
    }

    public void enqueueMsg(RoomChatMessage model) {
        enqueueMsgOptional(true, model);
    }

    /**
     * Always passes set as true, so every single message also moves the tab index.
     */
    public void enqueueMsgOptional(boolean enqueue, RoomChatMessage model) {
        addUpdateItem(true, enqueue, model);
    }

    /**
     * The batch form skips the tab-index update. setMuted runs only when enqueue is true, with the
     * inverse of the trim result.
     */
    public void addUpdateItems(boolean enqueue, List<RoomChatMessage> msgModelList) {
        boolean needRefresh = false;
        if (pendingMsgs != null) {
            pendingMsgs.addAll(msgModelList);
            needRefresh = trimPendingList();
        } else {
            LogUtils.warn(tag, "addItemUpdateList:msgModelList null");
        }
        if (enqueue) {
            getViewHandler().setMuted(!needRefresh);
        }
    }

    /**
     * When set is true, the tab index becomes the mic count plus one (mic count 3 gives tab index
     * 4). That path reads the roomState field directly and is skipped while it is detached. setMuted
     * receives the inverse of "a trim happened", so the handler is unmuted only after a trim.
     */
    public void addUpdateItem(boolean set, boolean enqueue, RoomChatMessage model) {
        boolean needRefresh = false;
        if (pendingMsgs != null) {
            if (set && roomState != null) {
                roomState.setTabIndex(roomState.getMicCount() + 1);
            }
            pendingMsgs.add(model);
            needRefresh = trimPendingList();
        } else {
            LogUtils.warn(tag, "addItemUpdateList:msgModelList null");
        }
        if (enqueue) {
            getViewHandler().setMuted(!needRefresh);
        }
    }

    public void setViewHandler(RoomViewCallback viewHandler) {
        this.viewHandler = viewHandler;
    }

    public void clearChatPage() {
        this.chatPage = null;
    }

    public RoomOnlinePresenter getChatPage() {
        return chatPage;
    }

    @NonNull
    public RoomView getRoomState() {
        // The fallback stays in the field until reset or setRoomState, so direct field reads after
        // any getter call see it as well.
        if (roomState == null)
            roomState = new MidListenerReplaceImpl();
        return roomState;
    }

    public RoomViewCallback getViewHandler() {
        // The fallback handler stays in place until setViewHandler or reset replaces it.
        if (viewHandler == null)
            viewHandler = new RoomUpdateLogListener();
        return viewHandler;
    }

    /**
     * Must run before loadChatPage. Any earlier presenter is replaced and gets no further
     * refreshes.
     */
    public void createChatPage() {
        this.chatPage = new RoomOnlinePresenter();
    }

    /**
     * Hands the current lists to the listener according to the interfaces it implements.
     * bannerMsgs goes to both ListAppender and NewListListener, so a listener implementing both
     * receives it twice. Without a chat page nothing happens.
     */
    public void loadChatPage(RoomOnlineListener roomListener) {
        if (chatPage == null) {
            LogUtils.verbose(tag, "loadChatPage: null");
            return;
        }
        chatPage.setListener(roomListener);
        chatPage.notifyListLoaded(pendingMsgs);

        if (roomListener instanceof GiftListListener) {
            GiftListListener giftListener = (GiftListListener) roomListener;
            giftListener.updateItems(giftMsgs);
        }

        if (roomListener instanceof ListAppender) {
            ListAppender noticeListener = (ListAppender) roomListener;
            noticeListener.appendItems(bannerMsgs);
        }

        if (roomListener instanceof NewListListener) {
            NewListListener presenter = (NewListListener) roomListener;
            presenter.loadItems(bannerMsgs);
        }

        if (roomListener instanceof MessListListener) {
            MessListListener presenter = (MessListListener) roomListener;
            presenter.showItems(tipMsgs);
        }
    }

    /**
     * Used by handleMsgAction after gift or home101 lines arrive. It does nothing without a chat
     * page.
     */
    public void refreshChatList() throws Exception {
        if (chatPage != null) {
            chatPage.loadMore();
        }
    }

    /**
     * Called after each tip added to tipMsgs. It does nothing without a chat page.
     */
    public void refreshChatTips() throws Exception {
        if (chatPage != null) {
            chatPage.notifyStateChanged();
        }
    }

    /**
     * Called after system312 banner lines arrive. It does nothing without a chat page.
     */
    public void refreshChatBanners() throws Exception {
        if (chatPage != null) {
            chatPage.refresh();
        }
    }
}
