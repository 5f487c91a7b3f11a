/*
 * Wraps room-related server requests as one-shot RxJava calls, each built as an ApiHolder endpoint
 * call, then ResponseTransformers, then a subscription to the caller's Consumer or SimpleObserver.
 * Static methods need no room and take any ids from their arguments. Instance methods read the
 * room id through getHomeId() from the homeInfo captured by setRoomInfo, which the constructor
 * calls, so every instance request targets whichever room was set last. No Disposable is kept, so
 * nothing here can cancel a request, and a callback can still run after its caller has gone. Paged
 * lists go through transformPagedList with the caller's PagingHelper, and exitRoom and
 * saveRoomRecord also act on ImHelper's state manager.
 */
package com.pelvotec.cn.activity.room;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.helper.RoomViewCallback;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.message.GiftNumBean;
import com.pelvotec.cn.message.GiftRecord;
import com.pelvotec.cn.message.IdNamePair;
import com.pelvotec.cn.message.MicUserPage;
import com.pelvotec.cn.entity.room.BrowInfo;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.entity.room.RoomExtraResponse;
import com.pelvotec.cn.bean.room.RoomMemberData;
import com.pelvotec.cn.entity.room.MagicCrystalResponse;
import com.pelvotec.cn.data.message.gift.GiftItem;
import com.pelvotec.cn.model.message.guard.GuardInfo;
import com.pelvotec.cn.bean.room.ksong.KSongSetDetailModel;
import com.pelvotec.cn.bean.room.rank.AuthorChangeLogItem;
import com.pelvotec.cn.bean.room.statistic.RoomGiftRecordItemModel;
import com.pelvotec.cn.model.room.statistic.RoomStatisticDetailItemModel;
import com.pelvotec.cn.bean.room.user.RoomFavoriteInfo;
import com.pelvotec.cn.bean.room.user.RoomUserProfile;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.room.user.RoomMember;
import com.pelvotec.cn.entity.message.statistic.GiftDetail;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.intent.ActivityLauncher;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CheckResult")
public class RoomNetRequest {
    private static final String TAG = "RoomNetRequest";
    /**
     * Holds the room every instance request is sent for. It is replaced by setRoomInfo and read at
     * each call through getHomeId, so switching rooms affects only requests started afterwards;
     * static methods never read it.
     */
    private RoomInfo.HomeInfo homeInfo;

    /**
     * roomInfo must be non-null, because setRoomInfo dereferences it at once and a null argument
     * throws NullPointerException during construction.
     */
    public RoomNetRequest(RoomInfo roomInfo) {
        setRoomInfo(roomInfo);
    }

    /**
     * Subscribes with only an onNext consumer, so a failed getGiftNum request has no error handler
     * here and RxJava passes the error to RxJavaPlugins.onError. The returned Disposable is
     * dropped, as it is throughout this class, so the request can't be cancelled.
     */
    @SuppressLint("CheckResult")
    public static void getRoomList(Consumer<List<GiftNumBean>> listener) {


        ApiHolder.getGuildDetailApi().getGiftNum()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener);


    }

    /**
     * Same shape as getRoomList but calls getBlindBoxNum. Both endpoints deliver a
     * List<GiftNumBean>, so one consumer type serves either call.
     */
    @SuppressLint("CheckResult")
    public static void getRoomListCached(Consumer<List<GiftNumBean>> listener) {


        ApiHolder.getGuildDetailApi().getBlindBoxNum()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener);


    }

    /**
     * Both listeners are required. If either is null the method logs an error and returns without
     * sending anything, since RxJava's subscribe throws NullPointerException on a null consumer.
     */
    @SuppressLint("CheckResult")
    public static void getGiftList(String guildId, Consumer<List<GiftItem>> giftListener, Consumer<Throwable> errorListener) {

        if (CommonUtils.anyNull(giftListener, errorListener)) {
            LogUtils.error(TAG, "giftList: exist null");
            return;
        }


        ApiHolder.getGuildDetailApi().getGiftMallList(guildId)
                .compose(ResponseTransformers.transformWithListener(new Transformers.ThrowingCallback() {
                    @Override
                    public void onFailure(String message) throws Exception {
                        if (errorListener != null) {
                            errorListener.accept(new Throwable(message));
                        }
                    }
                }))
                .subscribe(giftListener, errorListener);
    }

    /**
     * Requests getKnapsackList. Errors are only logged at debug level, so on failure the listener
     * is simply never called and the caller gets no signal.
     */
    @SuppressLint("CheckResult")
    public static void loadGiftList(Consumer<List<GiftItem>> listener) {


        ApiHolder.getGuildDetailApi().getKnapsackList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.debug(TAG, "accept() called with: throwable = [" + throwable + "]");
                    }
                });


    }

    /**
     * Shared by acceptInvite, which passes type 1, and rejectInvite, which passes type 2. For
     * example, acceptInvite("42", c) sends handleInvite(roomId, "42", 1). A null listener is
     * allowed: the raw Observable is then subscribed with no callbacks, because subscribe(null)
     * would throw NullPointerException.
     */
    private void requestWithType(String inviteId, int type, Consumer<Object> listener) {
        Observable observable = ApiHolder.getGuildDetailApi()
                .handleInvite(getHomeId(), inviteId, type)
                .compose(ResponseTransformers.defaultTransformer());
        if (listener == null) {
            observable.subscribe();
        } else {
            observable.subscribe(listener);
        }
    }

    /**
     * Same error handling as loadGiftList, but for getLuckyGiftList. Failures are logged and never
     * reach the listener.
     */
    @SuppressLint("CheckResult")
    public static void loadGifts(Consumer<List<GiftItem>> listener) {


        ApiHolder.getGuildDetailApi().getLuckyGiftList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.debug(TAG, "accept() called with: throwable = [" + throwable + "]");
                    }
                });


    }

    /**
     * Static variant that takes the room id as an int argument instead of reading homeInfo. The
     * caller's throwingCallback is handed to transformWithListenerOnly, and any error that reaches
     * the stream goes to errorListener.
     */
    public static void loadRoomMember(int homeId, Consumer<RoomMemberData> listener, Consumer<Throwable> errorListener, Transformers.ThrowingCallback throwingCallback) {

        ApiHolder.getGuildDetailApi().loadRoomMember(homeId)
                .compose(ResponseTransformers.transformWithListenerOnly(null, false, throwingCallback))
                .subscribe(listener, errorListener);

    }

    /**
     * Same pattern as loadRoomMember, against loadRoomInfo; the result arrives as a
     * RoomExtraResponse.
     */
    public static void loadRoomInfo(int homeId, Consumer<RoomExtraResponse> listener, Consumer<Throwable> errorListener, Transformers.ThrowingCallback throwingCallback) {

        ApiHolder.getGuildDetailApi().loadRoomInfo(homeId)
                .compose(ResponseTransformers.transformWithListenerOnly(null, false, throwingCallback))
                .subscribe(listener, errorListener);

    }

    /**
     * Same pattern as loadRoomMember, against loadRoomSetting; the result arrives as a
     * MagicCrystalResponse.
     */
    public static void loadRoomSetting(int homeId, Consumer<MagicCrystalResponse> listener, Consumer<Throwable> errorListener, Transformers.ThrowingCallback throwingCallback) {

        ApiHolder.getGuildDetailApi().loadRoomSetting(homeId)
                .compose(ResponseTransformers.transformWithListenerOnly(null, false, throwingCallback))
                .subscribe(listener, errorListener);

    }

    /**
     * Banners come from the shared API rather than the guild API. The position key "room" selects
     * the set, and loadLuckyRoomTabs differs only in passing "roomLucky".
     */
    public static void loadRoomTabs(Consumer<List<BannerItem>> listener, Consumer<Throwable> errorListener) {


        ApiHolder.getSharedApi().getBanners("room")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener, errorListener);


    }

    /**
     * Identical to loadRoomTabs except for the position key. Both listeners are passed to
     * subscribe, so neither may be null.
     */
    public static void loadLuckyRoomTabs(Consumer<List<BannerItem>> listener, Consumer<Throwable> errorListener) {


        ApiHolder.getSharedApi().getBanners("roomLucky")
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener, errorListener);


    }

    /**
     * Requests getGiftBoxList with log-only error handling, like loadGiftList and loadGifts.
     */
    @SuppressLint("CheckResult")
    public static void loadGiftsOnline(Consumer<List<GiftItem>> listener) {


        ApiHolder.getGuildDetailApi().getGiftBoxList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.debug(TAG, "accept() called with: throwable = [" + throwable + "]");
                    }
                });


    }

    /**
     * Static: the room id is a String argument and is not taken from homeInfo. Because an Observer
     * is subscribed, it receives onError as well as onNext.
     */
    public static void setHomeAdmin(String homeId, String userId, int author, SimpleObserver<Object> simpleObserver) {


        ApiHolder.getGuildDetailApi().setHomeAdmin(homeId, userId, author)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);


    }

    /**
     * Only success is handled; a failure has no error consumer and goes to RxJavaPlugins.onError.
     */
    public static void loadOnlineUsers(Consumer<List<BrowInfo>> listener) {


        ApiHolder.getGuildDetailApi().loadOnlineUsers()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener);


    }

    /**
     * Typical instance request: the room id is read through getHomeId at call time, then the
     * endpoint result passes through defaultTransformer to the consumer. If homeInfo is null,
     * getHomeId logs an error and the request still goes out with an empty room id.
     */
    public void setRoomName(String name, Consumer<Object> consumer) {


        ApiHolder.getGuildDetailApi().setRoomName(getHomeId(), name)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * autoMic is forwarded unchanged to setAutoUpseat for the current room.
     */
    public void setAutoMic(boolean autoMic, Consumer<Object> consumer) {


        ApiHolder.getGuildDetailApi().setAutoUpseat(getHomeId(), autoMic)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    public void setRoomNotice(String notice, Consumer<Object> consumer) {


        ApiHolder.getGuildDetailApi().setRoomNotice(getHomeId(), notice)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * z selects the endpoint: true calls openMic and false calls closeMic, both with the same
     * intValue and observer. For example, setMicState(false, 3, o) sends closeMic(roomId, 3). The
     * brace-less if covers the whole chained call through subscribe.
     */
    public void setMicState(boolean z, int intValue, SimpleObserver<Object> simpleObserver) {


        if (z) ApiHolder.getGuildDetailApi().openMic(getHomeId(), intValue)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

        else {

            ApiHolder.getGuildDetailApi().closeMic(getHomeId(), intValue)
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(simpleObserver);

        }


    }

    /**
     * Fire-and-forget: subscribe() has no arguments, so neither success nor failure reaches the
     * caller. The room id is the last argument here, after emojiId and userId.
     */
    public void sendEmoji(String emojiId, String userId) {


        ApiHolder.getGuildDetailApi().sendEmoji(emojiId, userId, getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();


    }

    /**
     * userId, seatNum and countDown are passed straight through after the room id, and the
     * consumer receives only the success value.
     */
    public void setCountDown(String userId, int seatNum, int countDown, Consumer<Object> consumer) {


        ApiHolder.getGuildDetailApi().setCountDown(getHomeId(), userId, seatNum, countDown)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * Fire-and-forget seat audio update for userId at position. No callback is given, so the
     * caller can't learn the outcome.
     */
    public void setSeatAudio(String userId, int position) {


        ApiHolder.getGuildDetailApi().setSeatAudio(getHomeId(), userId, position)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();


    }

    /**
     * Only notifies the server through leaveRoom. Unlike exitRoom, it does not touch ImHelper's
     * state manager and does not call leaveHome.
     */
    @SuppressLint("CheckResult")
    public void leaveRoom() {


        ApiHolder.getGuildDetailApi().leaveRoom(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();


    }

    /**
     * Does not read homeInfo; the list comes from getForbiddenWordOptions, which takes no
     * arguments.
     */
    public void getMicList(Consumer<List<IdNamePair>> consumer) {


        ApiHolder.getGuildDetailApi().getForbiddenWordOptions()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * Keeps only the HomeInfo bean from roomInfo. If getHomeInfoBean returns null, later instance
     * requests get an empty room id from getHomeId.
     */
    public void setRoomInfo(RoomInfo roomInfo) {

        homeInfo = roomInfo.getHomeInfoBean();

    }

    /**
     * psw and colorCode are passed through unchanged. With no callback, the caller can't tell
     * whether the password was set.
     */
    public void setRoomPassword(String psw, String colorCode) {

        ApiHolder.getGuildDetailApi().setRoomPassword(getHomeId(), psw, colorCode)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * The single source of the room id for instance methods. Without a room it logs and returns an
     * empty string instead of throwing, so requests still go out. sendRoomGift and sendRoomEmoji
     * pass this value to Integer.parseInt, which throws NumberFormatException on an empty string.
     */
    private String getHomeId() {
        if (homeInfo == null) {
            LogUtils.error(TAG, "homeId 获取失败!!");
            return "";
        }
        return homeInfo.getId();
    }

    private int getHomeTypeId() {
        if (homeInfo == null) {
            LogUtils.error(TAG, "homeTypeId 获取失败!!");
            return 0;
        }
        return homeInfo.getHomeTypeId();
    }

    /**
     * Room-scoped online count, delivered to the observer's onNext, with errors going to its
     * onError.
     */
    public void getRoomOnlineCount(SimpleObserver<Object> observer) {

        ApiHolder.getGuildDetailApi().getRoomOnlineCount(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(observer);

    }

    /**
     * Does not read homeInfo; the list comes from getForbiddenRoomOptions.
     */
    public void getRoomUserList(Consumer<List<IdNamePair>> listener) {

        ApiHolder.getGuildDetailApi().getForbiddenRoomOptions()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(listener);

    }

    /**
     * enable is sent to setMicOnOff for the current room.
     */
    public void setAudioEnabled(boolean enable, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setMicOnOff(getHomeId(), enable)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    public void setSongTop(String songId, int position) {

        ApiHolder.getGuildDetailApi().setSongTop(getHomeId(), songId, position)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * throwingCallback goes into transformWithListener, consumer receives the success value, and
     * errorListener receives stream errors. enable is sent to setPublicScreen. Neither consumer
     * may be null, because subscribe(onNext, onError) rejects null for either argument.
     */
    public void setRoomMute(boolean enable, Transformers.ThrowingCallback throwingCallback, @NonNull Consumer<Object> consumer, Consumer<Throwable> errorListener) {

        ApiHolder.getGuildDetailApi().setPublicScreen(getHomeId(), enable)
                .compose(ResponseTransformers.transformWithListener(throwingCallback))
                .subscribe(consumer, errorListener);

    }

    /**
     * The card arrives as a fastjson JSONObject and is left for the caller to parse.
     */
    @SuppressLint("CheckResult")
    public void getUserCard(String userId, Consumer<JSONObject> consumer) {


        ApiHolder.getGuildDetailApi().getUserCard(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * nickName and content are forwarded as given. setRoomAnnounce reuses this endpoint with a
     * null nickName.
     */
    public void setRoomAdmin(String nickName, String content, SimpleObserver<Object> simpleObserver) {


        ApiHolder.getGuildDetailApi().setRoomAdmin(getHomeId(), nickName, content)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);


    }

    /**
     * Reads getHomeDesc for the current room and passes the String payload to consumer.
     */
    public void getInviteCode(Consumer<String> consumer) {
        ApiHolder.getGuildDetailApi().getHomeDesc(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * consumer may be null, in which case the request is sent without any callback; this is the
     * same null switch used by requestWithType. Because the Observable is raw, subscribe(consumer)
     * is an unchecked call.
     */
    public void setGiftSetting(int homeBoxType, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().setGiftSetting(getHomeId(), homeBoxType)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);

        }

    }

    /**
     * Paged request: the same PagingHelper instance goes to the endpoint and to
     * transformPagedList, together with AppBase.getContext(), so both work from one paging state.
     */
    public void getRoomRanking(PagingHelper pagingHelper, Consumer<List<AuthorChangeLogItem>> consumer) {

        ApiHolder.getGuildDetailApi().getHomeAuthorLog(getHomeId(), pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getContext(), pagingHelper))
                .subscribe(consumer);

    }

    /**
     * Uses setBlindLight, the same endpoint as operateLight, with pos and lockState in the seat
     * and state positions. consumer may be null.
     */
    public void setSeatLock(int pos, int lockState, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().setBlindLight(getHomeId(), pos, lockState)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * newTitle is sent to setRoomTitle for the current room. setRoomName hits a separate endpoint.
     */
    public void setRoomTitle(String newTitle, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setRoomTitle(getHomeId(), newTitle)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * consumer may be null; the request is then sent with no callback at all.
     */
    public void getRoomCover(Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().getRoomCover(getHomeId())
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * Sends a mic request for the current room; only the success value reaches the consumer.
     */
    public void requestMic(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().requestMic(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * state is forwarded to setMicRecording. consumer may be null.
     */
    public void setMicRecording(boolean state, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().setMicRecording(getHomeId(), state)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * The status payload is untyped and goes to the consumer as an Object.
     */
    public void getRoomStatus(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomStatus(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    @Deprecated
    @SuppressLint("CheckResult")
    public void buildJsonList(HashMap<String, String> hashMap) {
        if (hashMap == null || hashMap.size() == 0) {
            return;
        }
        getHomeId();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            stringBuilder.append("[");
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                stringBuilder.append(String.format("{\"%s\":\"%s\"}", entry.getKey(), entry.getValue()));
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("]");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, e);
        }


    }

    /**
     * Looks up GuardInfo for userId within the current room.
     */
    public void getGuardInfo(String userId, Consumer<GuardInfo> consumer) {

        ApiHolder.getGuildDetailApi().getGuardInfo(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Uses transformDefault rather than defaultTransformer and only logs the emitted value at
     * debug level. There is no error handler, so failures go to RxJavaPlugins.onError, and the
     * caller gets no result either way.
     */
    public void setPasswordCode(String password) {

        ApiHolder.getGuildDetailApi().lockHome(getHomeId(), password)
                .compose(ResponseTransformers.transformDefault())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtils.debug(TAG, "accept() called with: o = [" + o + "]");
                    }
                });

    }

    /**
     * move and left_seconds are sent as Strings, and consumer may be null. sendRoomReward calls
     * the same addGift endpoint with its arguments in the same positions but requires a
     * SimpleObserver.
     */
    public void addGift(int id, String move, String left_seconds, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().addGift(getHomeId(), id, move, left_seconds)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * Paged history for the current room. startDate, endDate and direction are passed through
     * unchanged, and pagingHelper is shared with transformPagedList.
     */
    public void getRoomHistory(String startDate, String endDate, String direction, PagingHelper pagingHelper, Consumer<List<RoomStatisticDetailItemModel>> consumer) {

        ApiHolder.getGuildDetailApi().getRoomHistory(getHomeId(), startDate, endDate, direction, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getContext(), pagingHelper))
                .subscribe(consumer);

    }

    /**
     * Calls warnHomeUser with the fixed user argument "-1" and the given text.
     * callback.hideCharm() and RoomVoiceHelper's stopAllEffects2() run only in onNext, so if the
     * request fails both are skipped. callback must be non-null, or onNext throws
     * NullPointerException.
     */
    public void sendGreeting(String warningMsg, RoomViewCallback callback) {

        ApiHolder.getGuildDetailApi().warnHomeUser(getHomeId(), "-1", warningMsg)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        //发送成功后再关闭
                        callback.hideCharm();
                        RoomVoiceHelper.getInstance().stopAllEffects2();

                    }
                });

    }

    /**
     * Logs, then asks nextKSong to advance using listeningId for the current room.
     */
    public void switchNextSong(int listeningId, Consumer<Object> consumer) {
        LogUtils.debug(TAG, "switchSongNext: ");

        ApiHolder.getGuildDetailApi().nextKSong(getHomeId(), listeningId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * The song payload is untyped and is delivered as an Object.
     */
    public void getRoomSong(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomSong(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * The balance goes to the observer's onNext, and errors go to its onError.
     */
    public void getRoomBalance(SimpleObserver<Object> simpleObserver) {

        ApiHolder.getGuildDetailApi().getRoomBalance(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * The seat payload is untyped and is delivered as an Object.
     */
    public void getRoomSeat(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomSeat(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Fire-and-forget: mode is sent to setRoomSilent without any callback.
     */
    public void setRoomSilent(boolean mode) {

        ApiHolder.getGuildDetailApi().setRoomSilent(getHomeId(), mode)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * An instance method that does not read homeInfo. It is the same banner request as
     * loadRoomTabs, with a caller-chosen position key. getRoomBanner sends the identical request
     * to a SimpleObserver.
     */
    public void getHomeBanner(String homePosition, Consumer<List<BannerItem>> consumer) {
        ApiHolder.getSharedApi().getBanners(homePosition)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    public void onCleared() {

    }

    /**
     * Clears the public screen of the current room through clearScreen.
     */
    public void clearPublicScreen(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().clearScreen(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Fire-and-forget closeHome for the current room; the caller is never told whether it
     * succeeded.
     */
    public void closeRoom() {

        ApiHolder.getGuildDetailApi().closeHome(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * Returns the profile of userId as seen within the current room.
     */
    public void getUserProfile(String userId, Consumer<RoomUserProfile> consumer) {

        ApiHolder.getGuildDetailApi().getUserProfile(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Delegates with type 1. rejectInvite uses the same path with type 2.
     */
    public void acceptInvite(String invitationId, Consumer<Object> consumer) {
        requestWithType(invitationId, 1, consumer);
    }


    /**
     * Does not read homeInfo; getRoomFollowers takes no arguments and returns a JSONObject.
     */
    public void getRoomFollowers(Consumer<JSONObject> consumer) {

        ApiHolder.getGuildDetailApi().getRoomFollowers()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    public void rejectInvite(String invitationId, Consumer<Object> consumer) {
        requestWithType(invitationId, 2, consumer);
    }


    /**
     * Karaoke settings are keyed by DbHelper.getUserId2(), the current user, not by the room. All
     * five values are passed straight through.
     */
    public void setKaraokeParams(int soundEffects, int accompanyVolume, int micVolume, boolean isBack, boolean isOriginal, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setKSongSettings(DbHelper.getUserId2(), soundEffects, accompanyVolume, micVolume, isBack, isOriginal)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Same endpoint as setKaraokeParams. Sound effects, accompaniment volume, mic volume and the
     * back flag come from the model, while isOriginal comes from the argument. A null model or a
     * null consumer is logged and nothing is sent.
     */
    public void applyKaraokeSettings(KSongSetDetailModel kSongSetDetailModel, boolean isOriginal, Consumer<Object> consumer) {

        if (kSongSetDetailModel == null) {
            LogUtils.error(TAG, "kSongSet: kSongSetDetailModel == null");
            return;
        }

        if (consumer == null) {
            LogUtils.error(TAG, "kSongSet: consumer == null");
            return;
        }


        ApiHolder.getGuildDetailApi().setKSongSettings(DbHelper.getUserId2(), kSongSetDetailModel.getSoundEffects(), kSongSetDetailModel.getAccompanyVolume(), kSongSetDetailModel.getMicVolume(), kSongSetDetailModel.isBack(), isOriginal)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);


    }

    /**
     * Unlike the two setters, this reads karaoke settings by room id rather than by user id.
     */
    public void getKaraokeSettings(Consumer<KSongSetDetailModel> consumer) {

        ApiHolder.getGuildDetailApi().getKaraokeSettings(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Calls getBlindOrderList for the current room and delivers a MicUserPage.
     */
    public void getRoomTicket(Consumer<MicUserPage> consumer) {

        ApiHolder.getGuildDetailApi().getBlindOrderList(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    public void setSeatOccupy(int pos, @NonNull Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setSeatOccupy(getHomeId(), pos)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Calls getHomeOrderList for the current room and delivers a MicUserPage.
     */
    public void getRoomRank(Consumer<MicUserPage> consumer) {

        ApiHolder.getGuildDetailApi().getHomeOrderList(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * The room id always comes from getHomeId(). o is sent as warnHomeUser's userId and the
     * argument named homeId as its warningMsg.
     */
    public void sendVoice(String userId, String warningMsg, SimpleObserver<Object> simpleObserver) {

        // userId and warningMsg are passed in that order after the room id. sendGreeting uses the
        // same endpoint with "-1" as the user.
        ApiHolder.getGuildDetailApi().warnHomeUser(getHomeId(), userId, warningMsg)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * Calls getNotOnWheatList for the current room and delivers a MicUserPage.
     */
    public void getRoomMicStatus(Consumer<MicUserPage> consumer) {

        ApiHolder.getGuildDetailApi().getNotOnWheatList(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Sends two room ids: the current one from getHomeId, then the caller's homeId, followed by
     * homeType.
     */
    public void setMicSpeaking(String homeId, int homeType, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setMicSpeaking(getHomeId(), homeId, homeType)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Does not read homeInfo; the list comes from getForbiddenAppOptions.
     */
    public void getRoomGuests(Consumer<List<IdNamePair>> consumer) {


        ApiHolder.getGuildDetailApi().getForbiddenAppOptions()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * The steps run in order: the room id is read, ImHelper's state manager exits that room,
     * ActivityLauncher.doNothing() is called, and only then is leaveHome sent with the current
     * user id. The local exit therefore happens before, and regardless of, the server result,
     * which is never observed.
     */
    @SuppressLint("CheckResult")
    public void exitRoom() {

        String homeId = getHomeId();

        ImHelper.getStateManager().exitRoom(homeId);

        ActivityLauncher.doNothing();


        ApiHolder.getGuildDetailApi().leaveHome(getHomeId(), DbHelper.getUserId2())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * The SimpleObserver's onNext is empty, so success is ignored, and any error is handled only
     * by SimpleObserver's own onError.
     */
    @SuppressLint("CheckResult")
    public void resetRoom() {

        ApiHolder.getGuildDetailApi().resetRoom(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {

                    }
                });

    }

    /**
     * consumer may be null. The member record arrives as a GiftRecord.
     */
    public void getRoomMemberInfo(String id, Consumer<GiftRecord> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().getRoomMemberInfo(getHomeId(), id)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * topicIds is sent as one String, so any joining of several ids must be done by the caller.
     */
    public void setRoomTopic(String topicIds, SimpleObserver<Object> simpleObserver) {

        ApiHolder.getGuildDetailApi().setRoomTopic(getHomeId(), topicIds)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * Paged search by keyword. Unlike most paged calls here, transformPagedList receives
     * AppBase.getAppContext().
     */
    public void getRoomUsers(String keyword, PagingHelper pagingHelper, Consumer<List<GiftRecord>> consumer) {

        ApiHolder.getGuildDetailApi().getRoomUsers(getHomeId(), keyword, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getAppContext(), pagingHelper))
                .subscribe(consumer);

    }

    /**
     * Closes the mic for the current room with only the room id. setMicState(false, ...) instead
     * calls closeMic with an extra int.
     */
    public void closeMic() {

        ApiHolder.getGuildDetailApi().closeMic(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * Delegates with a null keyword, so the endpoint receives null rather than an empty string.
     */
    public void getRoomUserPage(PagingHelper pagingHelper, Consumer<List<GiftRecord>> consumer) {
        getRoomUsersByKey(null, pagingHelper, consumer);
    }

    /**
     * Fire-and-forget: enable is sent to setRoomEnabled without a callback.
     */
    public void setRoomEnabled(boolean enable) {
        ApiHolder.getGuildDetailApi().setRoomEnabled(getHomeId(), enable)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();
    }

    /**
     * Paged by keyword, which may be null as getRoomUserPage passes; pagingHelper is shared with
     * transformPagedList.
     */
    public void getRoomUsersByKey(String keyword, PagingHelper pagingHelper, Consumer<List<GiftRecord>> consumer) {

        ApiHolder.getGuildDetailApi().getRoomUsersByKey(getHomeId(), keyword, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getAppContext(), pagingHelper))
                .subscribe(consumer);

    }

    /**
     * On success, the transformer's SuccessCallback receives the server message and shows it as a
     * short toast. The payload itself still goes to consumer.
     */
    public void getRoomShareLink(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomShareLink(getHomeId())
                .compose(ResponseTransformers.transformWithCallback(new Transformers.SuccessCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        ToastUtils2.showShortToast(msg);
                    }
                }))
                .subscribe(consumer);

    }

    /**
     * Calls getRelatedHomeList for the current room; the payload is untyped.
     */
    public void getRoomRecent(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRelatedHomeList(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Sends the current room id first and the caller's homeId second.
     */
    public void getRoomFavorite(String homeId, Consumer<RoomFavoriteInfo> consumer) {

        ApiHolder.getGuildDetailApi().getRoomFavorite(getHomeId(), homeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * The token payload is untyped and is delivered to consumer as an Object.
     */
    public void getRoomToken(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomToken(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Same request as getHomeBanner, but delivered to an Observer, so errors reach its onError.
     */
    public void getRoomBanner(String homePosition, SimpleObserver<List<BannerItem>> simpleObserver) {
        ApiHolder.getSharedApi().getBanners(homePosition)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * Calls clearCharm for the whole room and shows a fixed toast on success. clearMicVolume does
     * the same for one user through clearUserCharm. Neither has an error handler.
     */
    public void resetMicVolume() {
        ApiHolder.getGuildDetailApi().clearCharm(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        ToastUtils2.showShortToast("麦位值已清零");
                    }
                });
    }

    /**
     * Same addGift endpoint as addGift, with rewardId, extraData and rewardTypeId in its id, move
     * and left_seconds positions.
     */
    public void sendRoomReward(int rewardId, String extraData, String rewardTypeId, SimpleObserver<Object> simpleObserver) {

        ApiHolder.getGuildDetailApi().addGift(getHomeId(), rewardId, extraData, rewardTypeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * The points payload is untyped and is delivered as an Object.
     */
    public void getRoomPoints(Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().getRoomPoints(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Paged gift records filtered by status, recordType and the date range; pagingHelper is shared
     * with transformPagedList.
     */
    public void getRoomGiftRecord(int status, int recordType, String beginDate, String endDate, PagingHelper pagingHelper, Consumer<List<RoomGiftRecordItemModel>> consumer) {

        ApiHolder.getGuildDetailApi().getRoomGiftRecord(getHomeId(), status, recordType, beginDate, endDate, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getContext(), pagingHelper))
                .subscribe(consumer);

    }

    /**
     * Per-user counterpart of resetMicVolume: uid is sent to clearUserCharm, and the same toast
     * appears on success.
     */
    public void clearMicVolume(String uid) {
        ApiHolder.getGuildDetailApi().clearUserCharm(getHomeId(), uid)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        ToastUtils2.showShortToast("麦位值已清零");
                    }
                });
    }

    /**
     * Delivers the blacklist as a List<UserEventData>.
     */
    public void getRoomBlacklist(Consumer<List<UserEventData>> consumer) {

        ApiHolder.getGuildDetailApi().getRoomBlacklist(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Fire-and-forget setRoomTop for the current room.
     */
    public void setRoomTop() {

        ApiHolder.getGuildDetailApi().setRoomTop(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();

    }

    /**
     * This endpoint takes ints, so the room id, giftNum and toUid are parsed with Integer.parseInt
     * before the request is built. For example, "10" and "2001" become 10 and 2001. Any
     * non-numeric value, including the empty id getHomeId returns when there is no room, throws
     * NumberFormatException on the calling thread, and nothing is sent.
     */
    public void sendRoomGift(int id, String giftNum, String toUid, SimpleObserver<Object> simpleObserver) {

        ApiHolder.getGuildDetailApi().sendRoomGift(Integer.parseInt(getHomeId()), id, Integer.parseInt(giftNum), Integer.parseInt(toUid))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * enable is sent to setRoomMusic for the current room.
     */
    public void setRoomMusic(boolean enable, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setRoomMusic(getHomeId(), enable)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Reuses sendRoomGift with -1 in the giftNum position. The parameter named homeId is parsed
     * and placed where sendRoomGift puts toUid, while the room comes from getHomeId. The same
     * parseInt rule as sendRoomGift applies, and onNext is empty.
     */
    public void sendRoomEmoji(int giftId, String homeId) {

        ApiHolder.getGuildDetailApi().sendRoomGift(Integer.parseInt(getHomeId()), giftId, -1, Integer.parseInt(homeId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {

                    }
                });

    }

    /**
     * Sends no network request: it only hands the current room id and uidAuthorization to
     * ImHelper's state manager.
     */
    public void saveRoomRecord(String uidAuthorization) {

        ImHelper.getStateManager().saveRoomRecord(getHomeId(), uidAuthorization);

    }

    /**
     * consumer may be null. deleteAllSongs calls this method with a null songId, which is
     * forwarded to the endpoint as is.
     */
    public void deleteSong(String songId, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().deleteSong(getHomeId(), songId)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * isWaiting is sent to setRoomSing for the current room.
     */
    public void setRoomSing(boolean isWaiting, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setRoomSing(getHomeId(), isWaiting)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Delegates with a null songId, so the endpoint receives null for the song.
     */
    public void deleteAllSongs(Consumer<Object> consumer) {
        deleteSong(null, consumer);
    }

    /**
     * follow is sent to setRoomFollow for the current room.
     */
    public void setRoomFollow(boolean follow, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setRoomFollow(getHomeId(), follow)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Sends only isUndone to setGiftPlay, with no room id.
     */
    public void setRoomVisible(boolean isUndone, Consumer<Object> consumer) {

        ApiHolder.getGuildDetailApi().setGiftPlay(isUndone)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);

    }

    /**
     * Sends the current room id and secondHomeId. consumer may be null.
     */
    public void loadRoomDetail(String secondHomeId, Consumer<Object> consumer) {

        Observable observable = ApiHolder.getGuildDetailApi().loadRoomDetail(getHomeId(), secondHomeId)
                .compose(ResponseTransformers.defaultTransformer());

        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }

    }

    /**
     * Reuses setRoomAdmin with a null nickName and the url as content.
     */
    public void setRoomAnnounce(String url, SimpleObserver<Object> simpleObserver) {

        ApiHolder.getGuildDetailApi().setRoomAdmin(getHomeId(), null, url)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleObserver);

    }

    /**
     * Paged consumption detail from getHomeConsumeDetail, filtered by dateStatus, sourceType and
     * the time range.
     */
    public void loadStatisticDetail(int dateStatus, int sourceType, String startTime, String endTime, PagingHelper pagingHelper, Consumer<List<RoomStatisticDetailItemModel>> consumer) {
        ApiHolder.getGuildDetailApi().getHomeConsumeDetail(getHomeId(), dateStatus, sourceType, startTime, endTime, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getContext(), pagingHelper))
                .subscribe(consumer);
    }

    /**
     * Paged transfer statistics for userId within the current room, limited to the range from
     * createTime to endTime.
     */
    public void loadGiftDetails(String userId, String createTime, String endTime, PagingHelper pagingHelper, Consumer<List<GiftDetail>> consumer) {
        ApiHolder.getGuildDetailApi().getTransferStatisticsInfo(getHomeId(), userId, createTime, endTime, pagingHelper)
                .compose(ResponseTransformers.transformPagedList(AppBase.getContext(), pagingHelper))
                .subscribe(consumer);
    }

    /**
     * Ends transfer statistics for userId in the current room.
     */
    public void finishStatistic(String userId, Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().endTransferStatistics(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Takes the room id from the argument instead of homeInfo, and sends the current user from
     * DbHelper.getUserId2() as the admin id.
     */
    public void kickOffMic(String homeId, String userId, SimpleObserver<Object> observer) {
        ApiHolder.getGuildDetailApi().downMic(homeId, DbHelper.getUserId2(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(observer);
    }

    /**
     * Uses the stored room and the caller-supplied adminId. kickOffMic does the reverse: a
     * caller-supplied room and the current user.
     */
    public void kickDownMic(String adminId, String userId, SimpleObserver<Object> observer) {
        ApiHolder.getGuildDetailApi().downMic(getHomeId(), adminId, userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(observer);
    }

    /**
     * Sends the seat, adminId and userId after the room id to hugMic.
     */
    public void hugUpMic(int seat, String adminId, String userId, Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().hugMic(getHomeId(), seat, adminId, userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls overTimePkInRoom for the current room.
     */
    public void extendPk(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().overTimePkInRoom(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls finishPkInRoom for the current room.
     */
    public void endPk(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().finishPkInRoom(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Fire-and-forget giveUpPk; the caller learns nothing of the outcome.
     */
    public void surrenderPk() {
        ApiHolder.getGuildDetailApi().giveUpPk(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe();
    }

    /**
     * Calls randomInvite for the current room.
     */
    public void requestPkContest(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().randomInvite(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls exactInvite with the current room as the sender and toHomeId as the target.
     */
    public void invitePk(String toHomeId, Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().exactInvite(getHomeId(), toHomeId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Same setBlindLight endpoint as setSeatLock, but typed for a JSONObject result. consumer may
     * be null.
     */
    public void operateLight(int seatNum, int lightState, Consumer<JSONObject> consumer) {
        Observable observable = ApiHolder.getGuildDetailApi().setBlindLight(getHomeId(), seatNum, lightState)
                .compose(ResponseTransformers.defaultTransformer());
        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }
    }

    /**
     * Calls sendBlindHeartbeat for seatNum. consumer may be null, in which case the request is
     * still sent without a callback.
     */
    public void sendHeartbeat(int seatNum, Consumer<JSONObject> consumer) {
        Observable observable = ApiHolder.getGuildDetailApi().sendBlindHeartbeat(getHomeId(), seatNum)
                .compose(ResponseTransformers.defaultTransformer());
        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }
    }

    /**
     * Calls publishBlind for the current room.
     */
    public void publishBlind(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().publishBlind(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls takeOffBlindMask for the current room.
     */
    public void takeOffMask(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().takeOffBlindMask(getHomeId())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls nextBlind for the current room. consumer may be null.
     */
    public void enterNextStage(Consumer<JSONObject> consumer) {
        Observable observable = ApiHolder.getGuildDetailApi().nextBlind(getHomeId())
                .compose(ResponseTransformers.defaultTransformer());
        if (consumer == null) {
            observable.subscribe();
        } else {
            observable.subscribe(consumer);
        }
    }

    /**
     * Does not read homeInfo; getBlindRules takes no arguments.
     */
    public void fetchRules(Consumer<JSONObject> consumer) {
        ApiHolder.getGuildDetailApi().getBlindRules()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * task is forwarded to startPkInRoom as the second argument.
     */
    public void startInsidePk(String task, Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().startPkInRoom(getHomeId(), task)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * The consumer's RoomInfo is fully qualified because the imported RoomInfo is a different
     * class from another package.
     */
    public void getUserRoomInfo(String userId, Consumer<com.pelvotec.cn.message.room.user.RoomInfo> consumer) {
        ApiHolder.getGuildDetailApi().getHomeUserState(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Calls getUserInfoById with the room and user ids and delivers a RoomMember.
     */
    public void getRoomMember(String userId, Consumer<RoomMember> consumer) {
        ApiHolder.getGuildDetailApi().getUserInfoById(getHomeId(), userId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }

    /**
     * Sends the current room id and the current user from DbHelper.getUserId2() to
     * deleteTransferStatisticsList.
     */
    public void clearAllStatistic(Consumer<Object> consumer) {
        ApiHolder.getGuildDetailApi().deleteTransferStatisticsList(getHomeId(), DbHelper.getUserId2())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(consumer);
    }
}
