/*
 * Gathers one live room's state in a single object: the current user and owner, home settings,
 * seats, banners, PK, lucky draw, game readiness and karaoke flow. Most members are plain fields
 * with getters and setters. The few with logic are isMicEnable, which defers to the karaoke flow
 * holder, the cached song lookup in KSongFlowInfo, which matches by singer and song code, and the
 * view hooks and countdown in SeatUser. Three static fields are shared by every RoomInfo instead
 * of being kept per room.
 */
package com.pelvotec.cn.message;

import android.text.TextUtils;
import com.ixrivex.common_data.helper.TimerHelper;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.activity.room.view.RoomPlaceBaseView;
import com.pelvotec.cn.db.entity.BannerItem;
import com.pelvotec.cn.entity.rank.RankItem;
import com.pelvotec.cn.entity.room.BrowInfo;
import com.pelvotec.cn.entity.room.goddess.GoddessStatus;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;
import com.pelvotec.cn.entity.room.pk.OutsidePkInfo;
import com.pelvotec.cn.ksong.music.KSongMusicInfo;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import io.agora.lrcview.bean.LrcData;
import java.util.List;

/**
 * Implements KSongResBean, as KSongFlowInfo does, so both the room and its flow holder answer
 * isMicEnable, and the room's answer comes from its voiceBean.
 */
public class RoomInfo implements com.pelvotec.cn.data.model.room.KSongResBean {

    /**
     * A long, 0 until set.
     */
    private long homeGameId;
    /**
     * A CurrentUser, which extends SeatUser and so also carries that class's seat view and
     * countdown hooks.
     */
    private CurrentUser userInfo;
    /**
     * Channel id and token; null until set, so check it before reading either string.
     */
    private AgoraInfo agora;
    /**
     * Typed as the nested RoomInfo.HomeInfo, because a member class shadows the package's
     * top-level HomeInfo here.
     */
    private HomeInfo homeInfoBean;
    private KSongModel kSongModel;
    private List<BrowInfo> browList;
    private boolean giftPlay;
    /**
     * The karaoke and voice flow state; isMicEnable reads it and returns false while it is null.
     */
    private KSongFlowInfo voiceBean;
    private LuckyInfo lucky;
    private GoddessStatus goddessBean;
    private HallWarModel hallWarModel;
    /**
     * Plain int that is 0 until set; no range is checked against the seat list.
     */
    private int currentPos;
    /**
     * An int count, stored as given.
     */
    private int arrangeMicCount;
    /**
     * Changes only from false to true: setViewLoadFinish sets it and no method here clears it.
     */
    private boolean viewLoadFinish;
    /**
     * The same type as userInfo but a separate field; setting one does not change the other.
     */
    private CurrentUser ownerInfo;
    private String notify;
    /**
     * Kept as a string, not a number.
     */
    private String homeCharm;
    private InsidePkInfo insidePkInfoBean;
    private List<RankItem.UserInfo> rankList;
    /**
     * Any int is accepted; the class gives no meaning to its values.
     */
    private int blindState;
    private OutsidePkInfo outsidePkInfoBean;
    private boolean zoomBanner;
    private boolean outRoomShowSkyFallBox;
    private String outRoomShowSkyFallBoxUrl;
    /**
     * Written by setOutsidePkInvite, or by addOutsidePkInvite and resetOutsidePkInvite, which
     * force it to true and false; it is read through hasOutsidePkInvite.
     */
    private boolean outsidePkInvite;
    /**
     * Its elements may be plain SeatUser or CurrentUser objects, since CurrentUser is a subtype.
     */
    private List<SeatUser> seatUserList;
    /**
     * A separate list from bannerBeanList; the setters keep the caller's reference rather than
     * copying.
     */
    private List<BannerItem> bannerLuckyBeanList;
    private List<BannerItem> bannerBeanList;
    /**
     * Typed as UserLimityGift, the empty subclass of UserLimitGift, so it carries state, url and
     * delayTime.
     */
    private UserLimityGift userLimityGift;
    /**
     * Its game state and list of ready users may be null until set.
     */
    private ReadyInfo gameInfo;
    private String mindThinkUrl;
    private boolean showMindThink;
    private boolean showSkyFallBox;
    /**
     * A room-level flag, separate from HomeInfo's ksongState and ksongFunctionRoom; nothing here
     * keeps them in step.
     */
    private boolean kSongRoom;
    /**
     * Defaults to false.
     */
    private boolean showCharmStatistics;

    public long getHomeGameId() {
        return homeGameId;
    }

    public void setHomeGameId(long homeGameId) {
        this.homeGameId = homeGameId;
    }

    public CurrentUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CurrentUser userInfo) {
        this.userInfo = userInfo;
    }

    public AgoraInfo getAgora() {
        return agora;
    }

    public void setAgora(AgoraInfo agora) {
        this.agora = agora;
    }

    public HomeInfo getHomeInfoBean() {
        return homeInfoBean;
    }

    public void setHomeInfoBean(HomeInfo homeInfoBean) {
        this.homeInfoBean = homeInfoBean;
    }

    public KSongModel getKSongModel() {
        return kSongModel;
    }

    public void setKSongModel(KSongModel kSongModel) {
        this.kSongModel = kSongModel;
    }

    public List<BrowInfo> getBrowList() {
        return browList;
    }

    public void setBrowList(List<BrowInfo> browList) {
        this.browList = browList;
    }

    public boolean isGiftPlay() {
        return giftPlay;
    }

    public void setGiftPlay(boolean giftPlay) {
        this.giftPlay = giftPlay;
    }

    public KSongFlowInfo getVoiceBean() {
        return voiceBean;
    }

    public void setVoiceBean(KSongFlowInfo voiceBean) {
        this.voiceBean = voiceBean;
    }

    public LuckyInfo getLucky() {
        return lucky;
    }

    public void setLucky(LuckyInfo lucky) {
        this.lucky = lucky;
    }

    public GoddessStatus getGoddessBean() {
        return goddessBean;
    }

    public void setGoddessBean(GoddessStatus goddessBean) {
        this.goddessBean = goddessBean;
    }

    public HallWarModel getHallWarModel() {
        return hallWarModel;
    }

    public void setHallWarModel(HallWarModel hallWarModel) {
        this.hallWarModel = hallWarModel;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public int getArrangeMicCount() {
        return arrangeMicCount;
    }

    public void setArrangeMicCount(int arrangeMicCount) {
        this.arrangeMicCount = arrangeMicCount;
    }

    /**
     * Read-only view of the flag that setViewLoadFinish raises.
     */
    public boolean isViewLoadFinish() {
        return viewLoadFinish;
    }

    public CurrentUser getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(CurrentUser ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getHomeCharm() {
        return homeCharm;
    }

    public void setHomeCharm(String homeCharm) {
        this.homeCharm = homeCharm;
    }

    public InsidePkInfo getInsidePkInfoBean() {
        return insidePkInfoBean;
    }

    public void setInsidePkInfoBean(InsidePkInfo insidePkInfoBean) {
        this.insidePkInfoBean = insidePkInfoBean;
    }

    public List<RankItem.UserInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankItem.UserInfo> rankList) {
        this.rankList = rankList;
    }

    public int getBlindState() {
        return blindState;
    }

    public void setBlindState(int blindState) {
        this.blindState = blindState;
    }

    public OutsidePkInfo getOutsidePkInfoBean() {
        return outsidePkInfoBean;
    }

    public void setOutsidePkInfoBean(OutsidePkInfo outsidePkInfoBean) {
        this.outsidePkInfoBean = outsidePkInfoBean;
    }

    public boolean isZoomBanner() {
        return zoomBanner;
    }

    public void setZoomBanner(boolean zoomBanner) {
        this.zoomBanner = zoomBanner;
    }

    public boolean isOutRoomShowSkyFallBox() {
        return outRoomShowSkyFallBox;
    }

    public void setOutRoomShowSkyFallBox(boolean outRoomShowSkyFallBox) {
        this.outRoomShowSkyFallBox = outRoomShowSkyFallBox;
    }

    public String getOutRoomShowSkyFallBoxUrl() {
        return outRoomShowSkyFallBoxUrl;
    }

    public void setOutRoomShowSkyFallBoxUrl(String outRoomShowSkyFallBoxUrl) {
        this.outRoomShowSkyFallBoxUrl = outRoomShowSkyFallBoxUrl;
    }

    /**
     * Named with "has" rather than "is", but it returns the same outsidePkInvite flag that the
     * three writers set.
     */
    public boolean hasOutsidePkInvite() {
        return outsidePkInvite;
    }

    public void setOutsidePkInvite(boolean outsidePkInvite) {
        this.outsidePkInvite = outsidePkInvite;
    }

    public List<SeatUser> getSeatUserList() {
        return seatUserList;
    }

    public void setSeatUserList(List<SeatUser> seatUserList) {
        this.seatUserList = seatUserList;
    }

    public List<BannerItem> getBannerLuckyBeanList() {
        return bannerLuckyBeanList;
    }

    public void setBannerLuckyBeanList(List<BannerItem> bannerLuckyBeanList) {
        this.bannerLuckyBeanList = bannerLuckyBeanList;
    }

    public List<BannerItem> getBannerBeanList() {
        return bannerBeanList;
    }

    public void setBannerBeanList(List<BannerItem> bannerBeanList) {
        this.bannerBeanList = bannerBeanList;
    }

    public UserLimityGift getUserLimityGift() {
        return userLimityGift;
    }

    public void setUserLimityGift(UserLimityGift userLimityGift) {
        this.userLimityGift = userLimityGift;
    }

    public ReadyInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(ReadyInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setMindThinkUrl(String mindThinkUrl) {
        this.mindThinkUrl = mindThinkUrl;
    }

    public void setShowMindThink(boolean showMindThink) {
        this.showMindThink = showMindThink;
    }

    public void setShowSkyFallBox(boolean showSkyFallBox) {
        this.showSkyFallBox = showSkyFallBox;
    }

    public boolean isKSongRoom() {
        return kSongRoom;
    }

    public void setKSongRoom(boolean kSongRoom) {
        this.kSongRoom = kSongRoom;
    }

    public boolean isShowCharmStatistics() {
        return showCharmStatistics;
    }

    public void setShowCharmStatistics(boolean showCharmStatistics) {
        this.showCharmStatistics = showCharmStatistics;
    }

    /**
     * These three are static, so every RoomInfo instance reads the same values, and they are not
     * reset when a new RoomInfo is built.
     */
    private static boolean homePk;
    private static boolean guestPk;
    private static int waiterSeatNum;

    /**
     * A static getter, so callers need no RoomInfo instance to read it.
     */
    public static boolean isHomePk() {
        return homePk;
    }

    public static boolean isGuestPk() {
        return guestPk;
    }

    /**
     * A static int, 0 until assigned.
     */
    public static int getWaiterSeatNum() {
        return waiterSeatNum;
    }

    /**
     * Same effect as setOutsidePkInvite(true).
     */
    public void addOutsidePkInvite() {
        outsidePkInvite = true;
    }

    /**
     * Same effect as setOutsidePkInvite(false).
     */
    public void resetOutsidePkInvite() {
        outsidePkInvite = false;
    }

    /**
     * Takes no argument, so it can only mark the view as loaded.
     */
    public void setViewLoadFinish() {
        viewLoadFinish = true;
    }

    /** The mic may be opened when the room's voice state allows it. */
    @Override
    public boolean isMicEnable() {
        // A null voiceBean short-circuits to false. Otherwise the flow holder decides: with
        // useKSongMicStatus true and micEnableKSong false, this returns false even when
        // micEnableInternal is true.
        return voiceBean != null && voiceBean.isMicEnable();
    }

    /**
     * Holds the channel id and access token as plain strings, stored and returned unchanged.
     */
    public static class AgoraInfo {

        private String agoraId;
        private String accessToken;

        public String getAgoraId() {
            return agoraId;
        }

        public void setAgoraId(String agoraId) {
            this.agoraId = agoraId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    /**
     * Adds account and room flags to SeatUser, so a CurrentUser can sit in seat lists and use
     * SeatUser's view hooks and countdown.
     */
    public static class CurrentUser extends SeatUser {

        /**
         * Separate from SeatUser.banMic; setting one leaves the other as it was.
         */
        private boolean forbiddenMic;
        private boolean showCollectRoomView;
        private boolean collectRoom;
        private boolean guildUser;
        /**
         * An int id, 0 until set.
         */
        private int currentGuardId;
        /**
         * Separate from forbiddenMic and forbidenWord; each flag is set on its own.
         */
        private boolean forbidden;
        private boolean collectInit;
        /**
         * An int with only a setter in this class.
         */
        private int collectRoomState;
        /**
         * Exposed as isNew() and setIsNew rather than through a bean-style pair.
         */
        private boolean isNew;
        private boolean forbidenWord;

        public boolean isForbiddenMic() {
            return forbiddenMic;
        }

        public void setForbiddenMic(boolean forbiddenMic) {
            this.forbiddenMic = forbiddenMic;
        }

        public boolean isShowCollectRoomView() {
            return showCollectRoomView;
        }

        public void setShowCollectRoomView(boolean showCollectRoomView) {
            this.showCollectRoomView = showCollectRoomView;
        }

        public boolean isCollectRoom() {
            return collectRoom;
        }

        public void setCollectRoom(boolean collectRoom) {
            this.collectRoom = collectRoom;
        }

        public boolean isGuildUser() {
            return guildUser;
        }

        public void setGuildUser(boolean guildUser) {
            this.guildUser = guildUser;
        }

        public int getCurrentGuardId() {
            return currentGuardId;
        }

        public void setCurrentGuardId(int currentGuardId) {
            this.currentGuardId = currentGuardId;
        }

        public boolean isForbidden() {
            return forbidden;
        }

        public void setForbidden(boolean forbidden) {
            this.forbidden = forbidden;
        }

        public boolean isCollectInit() {
            return collectInit;
        }

        public void setCollectInit(boolean collectInit) {
            this.collectInit = collectInit;
        }

        public void setCollectRoomState(int collectRoomState) {
            this.collectRoomState = collectRoomState;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public void setForbidenWord(boolean forbidenWord) {
            this.forbidenWord = forbidenWord;
        }
    }

    /**
     * Home settings for a room. It implements Serializable and holds only primitives and Strings,
     * so serializing it needs nothing further. With no serialVersionUID declared, the JVM derives
     * one from the class shape, so adding, removing or retyping fields makes earlier serialized
     * forms unreadable.
     */
    public static class HomeInfo implements java.io.Serializable {

        private boolean allowRandomPk;
        private boolean shareChannelEnable;
        /**
         * pid is an int while id below is a string; the two are unrelated fields.
         */
        private int pid;
        private String id;
        /**
         * Separate from ksongFunctionRoom and from RoomInfo.kSongRoom.
         */
        private boolean ksongState;
        private int homeTypeId;
        private int templateId;
        private boolean gameStart;
        private boolean insidePkType;
        /**
         * Kept as a string, so leading zeros survive.
         */
        private String homeNumber;
        private String signLiveUserId;
        private boolean openGifDialog;
        private String homeImg;
        private String suffix;
        private String sourceUrl;
        private String themeImg;
        private String themeSourceUrl;
        private String homeHead;
        private String homeName;
        private boolean statistics;
        /**
         * The inside and outside PK status ints sit beside the insidePkType and outsidePkType
         * booleans, and no code derives one from the other.
         */
        private int insidePkStatus;
        private int outsidePkStatus;
        private boolean otherPkMicEnable;
        private boolean pkMicEnable;
        private boolean charmImgShow;
        private boolean otherKsEnable;
        /**
         * Read through isPublic() and written through setIsPublic.
         */
        private boolean isPublic;
        private String homeDesc;
        private boolean freeMic;
        private boolean ksongFunctionRoom;
        private boolean autoUpseat;
        /**
         * Held as text, not a count; parse it before doing arithmetic.
         */
        private String fmGuardCount;
        /**
         * Has a setter only in this class.
         */
        private boolean beingDestroyed;
        private String homeTypeName;
        private boolean outsidePkType;
        /**
         * Read through isIsPwd and written through setIsPwd.
         */
        private boolean isPwd;
        private String pname;
        private String templateName;
        private boolean canceling;
        /**
         * An int, not a boolean, so compare it against the expected number rather than testing it
         * as true or false.
         */
        private int isDynamicHead;
        /**
         * An int id kept apart from the homeImg string.
         */
        private int homeImgId;

        public boolean isAllowRandomPk() {
            return allowRandomPk;
        }

        public void setAllowRandomPk(boolean allowRandomPk) {
            this.allowRandomPk = allowRandomPk;
        }

        public boolean isShareChannelEnable() {
            return shareChannelEnable;
        }

        public void setShareChannelEnable(boolean shareChannelEnable) {
            this.shareChannelEnable = shareChannelEnable;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isKsongState() {
            return ksongState;
        }

        public void setKsongState(boolean ksongState) {
            this.ksongState = ksongState;
        }

        public int getHomeTypeId() {
            return homeTypeId;
        }

        public void setHomeTypeId(int homeTypeId) {
            this.homeTypeId = homeTypeId;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public boolean isGameStart() {
            return gameStart;
        }

        public void setGameStart(boolean gameStart) {
            this.gameStart = gameStart;
        }

        public boolean isInsidePkType() {
            return insidePkType;
        }

        public void setInsidePkType(boolean insidePkType) {
            this.insidePkType = insidePkType;
        }

        public String getHomeNumber() {
            return homeNumber;
        }

        public void setHomeNumber(String homeNumber) {
            this.homeNumber = homeNumber;
        }

        public String getSignLiveUserId() {
            return signLiveUserId;
        }

        public void setSignLiveUserId(String signLiveUserId) {
            this.signLiveUserId = signLiveUserId;
        }

        public boolean isOpenGifDialog() {
            return openGifDialog;
        }

        public void setOpenGifDialog(boolean openGifDialog) {
            this.openGifDialog = openGifDialog;
        }

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getThemeImg() {
            return themeImg;
        }

        public void setThemeImg(String themeImg) {
            this.themeImg = themeImg;
        }

        public String getThemeSourceUrl() {
            return themeSourceUrl;
        }

        public void setThemeSourceUrl(String themeSourceUrl) {
            this.themeSourceUrl = themeSourceUrl;
        }

        public String getHomeHead() {
            return homeHead;
        }

        public void setHomeHead(String homeHead) {
            this.homeHead = homeHead;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public boolean isStatistics() {
            return statistics;
        }

        public void setStatistics(boolean statistics) {
            this.statistics = statistics;
        }

        public int getInsidePkStatus() {
            return insidePkStatus;
        }

        public void setInsidePkStatus(int insidePkStatus) {
            this.insidePkStatus = insidePkStatus;
        }

        public int getOutsidePkStatus() {
            return outsidePkStatus;
        }

        public void setOutsidePkStatus(int outsidePkStatus) {
            this.outsidePkStatus = outsidePkStatus;
        }

        public boolean isOtherPkMicEnable() {
            return otherPkMicEnable;
        }

        public void setOtherPkMicEnable(boolean otherPkMicEnable) {
            this.otherPkMicEnable = otherPkMicEnable;
        }

        public boolean isPkMicEnable() {
            return pkMicEnable;
        }

        public void setPkMicEnable(boolean pkMicEnable) {
            this.pkMicEnable = pkMicEnable;
        }

        public boolean isCharmImgShow() {
            return charmImgShow;
        }

        public void setCharmImgShow(boolean charmImgShow) {
            this.charmImgShow = charmImgShow;
        }

        public boolean isOtherKsEnable() {
            return otherKsEnable;
        }

        public void setOtherKsEnable(boolean otherKsEnable) {
            this.otherKsEnable = otherKsEnable;
        }

        /**
         * Returns the isPublic field; the method shares its name with the field.
         */
        public boolean isPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public String getHomeDesc() {
            return homeDesc;
        }

        public void setHomeDesc(String homeDesc) {
            this.homeDesc = homeDesc;
        }

        public boolean isFreeMic() {
            return freeMic;
        }

        public void setFreeMic(boolean freeMic) {
            this.freeMic = freeMic;
        }

        public boolean isKsongFunctionRoom() {
            return ksongFunctionRoom;
        }

        public void setKsongFunctionRoom(boolean ksongFunctionRoom) {
            this.ksongFunctionRoom = ksongFunctionRoom;
        }

        public boolean isAutoUpseat() {
            return autoUpseat;
        }

        public void setAutoUpseat(boolean autoUpseat) {
            this.autoUpseat = autoUpseat;
        }

        public String getFmGuardCount() {
            return fmGuardCount;
        }

        public void setFmGuardCount(String fmGuardCount) {
            this.fmGuardCount = fmGuardCount;
        }

        public void setBeingDestroyed(boolean beingDestroyed) {
            this.beingDestroyed = beingDestroyed;
        }

        public String getHomeTypeName() {
            return homeTypeName;
        }

        public void setHomeTypeName(String homeTypeName) {
            this.homeTypeName = homeTypeName;
        }

        public boolean isOutsidePkType() {
            return outsidePkType;
        }

        public void setOutsidePkType(boolean outsidePkType) {
            this.outsidePkType = outsidePkType;
        }

        /**
         * Returns isPwd.
         */
        public boolean isIsPwd() {
            return isPwd;
        }

        public void setIsPwd(boolean isPwd) {
            this.isPwd = isPwd;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public boolean isCanceling() {
            return canceling;
        }

        public void setCanceling(boolean canceling) {
            this.canceling = canceling;
        }

        public int getIsDynamicHead() {
            return isDynamicHead;
        }

        public void setIsDynamicHead(int isDynamicHead) {
            this.isDynamicHead = isDynamicHead;
        }

        public int getHomeImgId() {
            return homeImgId;
        }

        public void setHomeImgId(int homeImgId) {
            this.homeImgId = homeImgId;
        }
    }

    /**
     * Holds the karaoke and voice flow state for a room: mic flags and volumes, audio mode
     * settings, a mix-music entry and cached song info for one singer. Most methods only store
     * values, and none of them drives an audio engine. The cached song info is matched by singer
     * and song code, and it picks up the last callback a caller asked with.
     */
    public static class KSongFlowInfo implements com.pelvotec.cn.data.model.room.KSongResBean {

        /**
         * Defaults to false.
         */
        private boolean speakerEnable;
        private boolean micEnableInternal;
        /**
         * useKSongMicStatus chooses which of micEnableInternal and micEnableKSong isMicEnable
         * reports.
         */
        private boolean useKSongMicStatus;
        private boolean micEnableKSong;
        /**
         * Written by both setMicVolume and adjustRecordingSignalVolume, so the last call of either
         * wins.
         */
        private int micVolume;
        /**
         * Stored apart from kSongMusicInfo's own music code; setting one does not change the
         * other.
         */
        private String kSongMusicCode;
        /**
         * The dual-mono mode and effect preset are ints with setters only, stored as given.
         */
        private int audioDualMonoMode;
        private int audioEffectPreset;
        /**
         * Starts as an empty bean and is only ever replaced by another new bean, so
         * getMixMusicBean does not return null.
         */
        private KSongFlowInfo.MixMusicBean mixMusicBean = new MixMusicBean();
        /**
         * Cached song info for one singer and song. It is null until setKSongMusicInfo and again
         * after clearKSongMusicInfo.
         */
        private KSongMusicInfo kSongMusicInfo;
        /**
         * The singer the cached info belongs to, which getKSongMusicInfo matches against;
         * clearKSongMusicInfo leaves it in place.
         */
        private String kSongMusicUserId;
        /**
         * The last callback passed to the three-argument getKSongMusicInfo, kept even when that
         * call returned null, so setKSongMusicInfo can attach it to the new info.
         */
        private KSongMusicInfo.Callback kSongMusicCallback;
        /**
         * Has a setter only and is separate from the duration inside kSongMusicInfo.
         */
        private int tempKSongMusicDuration;
        /**
         * Separate from MixMusicBean's playState; the two are set on their own.
         */
        private boolean mixMusicPlay;
        private boolean audioOriginMode;
        /**
         * An int with a setter only, separate from MixMusicBean.audioMixState.
         */
        private int mixMusicState;

        public boolean isSpeakerEnable() {
            return speakerEnable;
        }

        public void setSpeakerEnable(boolean speakerEnable) {
            this.speakerEnable = speakerEnable;
        }

        public boolean isMicEnableInternal() {
            return micEnableInternal;
        }

        public void setMicEnableInternal(boolean micEnableInternal) {
            this.micEnableInternal = micEnableInternal;
        }

        public void setUseKSongMicStatus(boolean useKSongMicStatus) {
            this.useKSongMicStatus = useKSongMicStatus;
        }

        public boolean isMicEnableKSong() {
            return micEnableKSong;
        }

        public void setMicEnableKSong(boolean micEnableKSong) {
            this.micEnableKSong = micEnableKSong;
        }

        public int getMicVolume() {
            return micVolume;
        }

        public void setMicVolume(int micVolume) {
            this.micVolume = micVolume;
        }

        public String getKSongMusicCode() {
            return kSongMusicCode;
        }

        public void setKSongMusicCode(String kSongMusicCode) {
            this.kSongMusicCode = kSongMusicCode;
        }

        public void setAudioDualMonoMode(int audioDualMonoMode) {
            this.audioDualMonoMode = audioDualMonoMode;
        }

        public void setAudioEffectPreset(int audioEffectPreset) {
            this.audioEffectPreset = audioEffectPreset;
        }

        public KSongFlowInfo.MixMusicBean getMixMusicBean() {
            return mixMusicBean;
        }

        public void setTempKSongMusicDuration(int tempKSongMusicDuration) {
            this.tempKSongMusicDuration = tempKSongMusicDuration;
        }

        public boolean isMixMusicPlay() {
            return mixMusicPlay;
        }

        public void setMixMusicPlay(boolean mixMusicPlay) {
            this.mixMusicPlay = mixMusicPlay;
        }

        public boolean isAudioOriginMode() {
            return audioOriginMode;
        }

        public void setAudioOriginMode(boolean audioOriginMode) {
            this.audioOriginMode = audioOriginMode;
        }

        public void setMixMusicState(int mixMusicState) {
            this.mixMusicState = mixMusicState;
        }

        /**
         * Marked transient, so Java serialization and serializers that honour the modifier leave
         * it out.
         */
        private transient MusicConfigListener musicConfigListener;
        /**
         * Written only through adjustAudioMixingVolume.
         */
        private int mixingVolume;
        private boolean inEarMonitoring;
        /**
         * Any int is accepted, through the getkSongFlowState and setkSongFlowState pair.
         */
        private int kSongFlowState;

        public void setMusicConfigListener(MusicConfigListener musicConfigListener) {
            this.musicConfigListener = musicConfigListener;
        }

        /** While karaoke owns the mic its own status counts, otherwise the room's. */
        public boolean isMicEnable() {
            // For example, useKSongMicStatus false, micEnableInternal true and micEnableKSong
            // false return true; switch useKSongMicStatus to true and the same state returns
            // false.
            return useKSongMicStatus ? micEnableKSong : micEnableInternal;
        }

        /**
         * Only records the value in micVolume, with no range check, so negative or very large
         * values are kept as given.
         */
        public void adjustRecordingSignalVolume(int volume) {
            micVolume = volume;
        }

        /**
         * Only stores the value; no range check is made.
         */
        public void adjustAudioMixingVolume(int volume) {
            mixingVolume = volume;
        }

        /**
         * Only stores the flag.
         */
        public void enableInEarMonitoring(boolean enabled) {
            inEarMonitoring = enabled;
        }

        /**
         * Drops only the info. kSongMusicUserId and the callback stay, so a later
         * setKSongMusicInfo attaches that same callback again.
         */
        public void clearKSongMusicInfo() {
            kSongMusicInfo = null;
        }

        public int getkSongFlowState() {
            return kSongFlowState;
        }

        public void setkSongFlowState(int kSongFlowState) {
            this.kSongFlowState = kSongFlowState;
        }

        /**
         * A single no-argument hook that the transient field above holds.
         */
        public interface MusicConfigListener {
            void musicConfigChange();
        }

        /** The music info of this song for this singer, with the callback attached (kept for info set later), or null. */
        public KSongMusicInfo getKSongMusicInfo(String ksUserId, String musicCode, KSongMusicInfo.Callback callback) {
            // The callback is stored before the match check, so that when no info matches yet, the
            // next setKSongMusicInfo still attaches it.
            kSongMusicCallback = callback;
            // TextUtils.equals treats two nulls as equal. For example, with singer u1 and code c1
            // cached, asking for (u1, c2) returns null, while asking for (u1, c1) returns the info
            // with the new callback set.
            if (kSongMusicInfo == null || !TextUtils.equals(musicCode, kSongMusicInfo.getMusicCode())
                    || !TextUtils.equals(ksUserId, kSongMusicUserId)) {
                return null;
            }
            // Replaces any callback the info held, so only the latest caller hears
            // cacheMusicPosition updates.
            kSongMusicInfo.setCallback(callback);
            return kSongMusicInfo;
        }

        public void setKSongMusicInfo(String ksUserId, String musicCode, int duration, LrcData lrcData) {
            // A new object each time, so a position cached in the old info is not carried over. A
            // duration at or below 0 makes isPlayable false, and a null lrcData makes isDownloaded
            // false.
            kSongMusicInfo = new KSongMusicInfo(ksUserId, musicCode, duration, lrcData);
            // Kept beside the info so later lookups can match the singer.
            kSongMusicUserId = ksUserId;
            // Attaches the last callback passed to getKSongMusicInfo, which may be null.
            kSongMusicInfo.setCallback(kSongMusicCallback);
        }

        /**
         * Builds a fresh bean, so play, pause and stop states, the mix state and the local path go
         * back to their defaults; anyone holding the old bean keeps seeing the old values.
         */
        public void setMixMusicBean(String id, String name, String star, String url) {
            MixMusicBean bean = new MixMusicBean();
            bean.setMixMusicId(id);
            bean.setMixMusicName(name);
            bean.setMixMusicStar(star);
            bean.setMixMusicUrl(url);
            mixMusicBean = bean;
        }

        /**
         * Returns the cached info with no match check and no change to its callback.
         */
        public KSongMusicInfo getKSongMusicInfo() {
            return kSongMusicInfo;
        }

        /**
         * One mix track with its link, name, artist, id, local path and play flags.
         */
        public static class MixMusicBean {

            private String mixMusicUrl;
            private String mixMusicName;
            private String mixMusicStar;
            private String mixMusicId;
            private int audioMixState;
            /**
             * playState, pauseState and stopState are independent booleans; nothing here keeps
             * only one of them true.
             */
            private boolean playState;
            private boolean pauseState;
            private boolean stopState;
            /**
             * Kept apart from mixMusicUrl, and nothing checks that the path exists.
             */
            private String mixMusicLocalPath;

            public String getMixMusicUrl() {
                return mixMusicUrl;
            }

            public void setMixMusicUrl(String mixMusicUrl) {
                this.mixMusicUrl = mixMusicUrl;
            }

            public String getMixMusicName() {
                return mixMusicName;
            }

            public void setMixMusicName(String mixMusicName) {
                this.mixMusicName = mixMusicName;
            }

            public String getMixMusicStar() {
                return mixMusicStar;
            }

            public void setMixMusicStar(String mixMusicStar) {
                this.mixMusicStar = mixMusicStar;
            }

            public String getMixMusicId() {
                return mixMusicId;
            }

            public void setMixMusicId(String mixMusicId) {
                this.mixMusicId = mixMusicId;
            }

            public void setAudioMixState(int audioMixState) {
                this.audioMixState = audioMixState;
            }

            public boolean isPlayState() {
                return playState;
            }

            public void setPlayState(boolean playState) {
                this.playState = playState;
            }

            public boolean isPauseState() {
                return pauseState;
            }

            public void setPauseState(boolean pauseState) {
                this.pauseState = pauseState;
            }

            public boolean isStopState() {
                return stopState;
            }

            public void setStopState(boolean stopState) {
                this.stopState = stopState;
            }

            public String getMixMusicLocalPath() {
                return mixMusicLocalPath;
            }

            public void setMixMusicLocalPath(String mixMusicLocalPath) {
                this.mixMusicLocalPath = mixMusicLocalPath;
            }
        }
    }

    /**
     * Lucky-draw data: a state holder, a draw link, a tip and a show flag, each null or false
     * until set.
     */
    public static class LuckyInfo {

        private LuckyInfo.LuckyStateInfo stateInfo;
        private LuckyInfo.LuckyDraw luckyDraw;
        private String tips;
        private boolean luckTimeShow;

        public LuckyInfo.LuckyStateInfo getStateInfo() {
            return stateInfo;
        }

        public void setStateInfo(LuckyInfo.LuckyStateInfo stateInfo) {
            this.stateInfo = stateInfo;
        }

        public LuckyInfo.LuckyDraw getLuckyDraw() {
            return luckyDraw;
        }

        public void setLuckyDraw(LuckyInfo.LuckyDraw luckyDraw) {
            this.luckyDraw = luckyDraw;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public boolean isLuckTimeShow() {
            return luckTimeShow;
        }

        public void setLuckTimeShow(boolean luckTimeShow) {
            this.luckTimeShow = luckTimeShow;
        }

        /**
         * A link and its parameter, stored as given.
         */
        public static class LuckyDraw {

            private String parameter;
            private String url;

            public String getParameter() {
                return parameter;
            }

            public void setParameter(String parameter) {
                this.parameter = parameter;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * State code, countdown and diamond figures as ints, all 0 until set.
         */
        public static class LuckyStateInfo {

            private int state;
            /**
             * An int with no unit or range enforced here.
             */
            private int countdownTime;
            /**
             * totalDiamond and diamond are independent; no method relates one to the other.
             */
            private int totalDiamond;
            private int diamond;
            private boolean luckStart;

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getCountdownTime() {
                return countdownTime;
            }

            public void setCountdownTime(int countdownTime) {
                this.countdownTime = countdownTime;
            }

            public int getTotalDiamond() {
                return totalDiamond;
            }

            public void setTotalDiamond(int totalDiamond) {
                this.totalDiamond = totalDiamond;
            }

            public int getDiamond() {
                return diamond;
            }

            public void setDiamond(int diamond) {
                this.diamond = diamond;
            }

            public boolean isLuckStart() {
                return luckStart;
            }

            public void setLuckStart(boolean luckStart) {
                this.luckStart = luckStart;
            }
        }
    }

    /**
     * A game state and the ready users' strings.
     */
    public static class ReadyInfo {

        private int gameState;
        /**
         * The setter keeps the caller's list reference, which may be null.
         */
        private List<String> readyUserList;

        public int getGameState() {
            return gameState;
        }

        public void setGameState(int gameState) {
            this.gameState = gameState;
        }

        public List<String> getReadyUserList() {
            return readyUserList;
        }

        public void setReadyUserList(List<String> readyUserList) {
            this.readyUserList = readyUserList;
        }
    }

    /**
     * One seat and its occupant's data, plus two transient runtime parts: the bound seat view and
     * a countdown timer. It implements Checkable so a list can tick seats, with toggle flipping
     * checked. The view calls dereference placeView directly, so they need a bound view.
     */
    public static class SeatUser implements android.widget.Checkable {

        /**
         * userId, uid and id are three separate string fields, and nothing here derives one from
         * another.
         */
        private String userId;
        private boolean hasUser;
        private String uid;
        private boolean lock;
        /**
         * mic_seat and seatNum are separate ints, set on their own.
         */
        private int mic_seat;
        private int author;
        private int seatNum;
        private String number;
        private int charmNum;
        private int sex;
        private String homeTypeId;
        private String nickname;
        /**
         * avator and avatar are separate fields; setting one leaves the other unchanged.
         */
        private String avator;
        private boolean boss;
        private String id;
        private String homeId;
        private String avatar;
        private String nameplate;
        private String businessCard;
        private String bubble;
        private String specialEffect;
        private String optical;
        private String car;
        private String charmImg;
        private boolean openMic;
        private int double11MastGiftNum;
        private int double11RemoveGiftNum;
        private boolean showGravestone;
        private int lightState;
        private boolean heartbeatFlag;
        private boolean mask;
        private boolean heartbeatState;
        /**
         * Typed as RoomInfo.HomeInfo, the nested class, not the top-level HomeInfo.
         */
        private HomeInfo homeInfoBean;
        private boolean contestPlace;
        private int userGameStatus;
        private boolean notAllowDownMic;
        /**
         * The Checkable state, which setChecked and toggle change.
         */
        private boolean checked;
        private String micSeatName;
        /**
         * waiter, owner, guest, singer and self are independent booleans, so nothing stops more
         * than one being true.
         */
        private boolean waiter;
        private boolean owner;
        private boolean guest;
        private boolean singer;
        private boolean self;
        private String armImg;
        /**
         * Seconds left: timing sets it, each tick updates it, and resetTime and the finish
         * callback zero it.
         */
        private int countDown;
        private boolean homeFollow;
        /**
         * Separate from CurrentUser.forbiddenMic.
         */
        private boolean banMic;
        private int guardTypeId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isHasUser() {
            return hasUser;
        }

        public void setHasUser(boolean hasUser) {
            this.hasUser = hasUser;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public int getMic_seat() {
            return mic_seat;
        }

        public void setMic_seat(int mic_seat) {
            this.mic_seat = mic_seat;
        }

        public int getAuthor() {
            return author;
        }

        public void setAuthor(int author) {
            this.author = author;
        }

        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getCharmNum() {
            return charmNum;
        }

        public void setCharmNum(int charmNum) {
            this.charmNum = charmNum;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getHomeTypeId() {
            return homeTypeId;
        }

        public void setHomeTypeId(String homeTypeId) {
            this.homeTypeId = homeTypeId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public boolean isBoss() {
            return boss;
        }

        public void setBoss(boolean boss) {
            this.boss = boss;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNameplate() {
            return nameplate;
        }

        public void setNameplate(String nameplate) {
            this.nameplate = nameplate;
        }

        public String getBusinessCard() {
            return businessCard;
        }

        public void setBusinessCard(String businessCard) {
            this.businessCard = businessCard;
        }

        public String getBubble() {
            return bubble;
        }

        public void setBubble(String bubble) {
            this.bubble = bubble;
        }

        public String getSpecialEffect() {
            return specialEffect;
        }

        public void setSpecialEffect(String specialEffect) {
            this.specialEffect = specialEffect;
        }

        public String getOptical() {
            return optical;
        }

        public void setOptical(String optical) {
            this.optical = optical;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getCharmImg() {
            return charmImg;
        }

        public void setCharmImg(String charmImg) {
            this.charmImg = charmImg;
        }

        public boolean isOpenMic() {
            return openMic;
        }

        public void setOpenMic(boolean openMic) {
            this.openMic = openMic;
        }

        public int getDouble11MastGiftNum() {
            return double11MastGiftNum;
        }

        public void setDouble11MastGiftNum(int double11MastGiftNum) {
            this.double11MastGiftNum = double11MastGiftNum;
        }

        public int getDouble11RemoveGiftNum() {
            return double11RemoveGiftNum;
        }

        public void setDouble11RemoveGiftNum(int double11RemoveGiftNum) {
            this.double11RemoveGiftNum = double11RemoveGiftNum;
        }

        public boolean isShowGravestone() {
            return showGravestone;
        }

        public void setShowGravestone(boolean showGravestone) {
            this.showGravestone = showGravestone;
        }

        public int getLightState() {
            return lightState;
        }

        public void setLightState(int lightState) {
            this.lightState = lightState;
        }

        public boolean isHeartbeatFlag() {
            return heartbeatFlag;
        }

        public void setHeartbeatFlag(boolean heartbeatFlag) {
            this.heartbeatFlag = heartbeatFlag;
        }

        public boolean isMask() {
            return mask;
        }

        public void setMask(boolean mask) {
            this.mask = mask;
        }

        public boolean isHeartbeatState() {
            return heartbeatState;
        }

        public void setHeartbeatState(boolean heartbeatState) {
            this.heartbeatState = heartbeatState;
        }

        public HomeInfo getHomeInfoBean() {
            return homeInfoBean;
        }

        public void setHomeInfoBean(HomeInfo homeInfoBean) {
            this.homeInfoBean = homeInfoBean;
        }

        public void setContestPlace(boolean contestPlace) {
            this.contestPlace = contestPlace;
        }

        public int getUserGameStatus() {
            return userGameStatus;
        }

        public void setUserGameStatus(int userGameStatus) {
            this.userGameStatus = userGameStatus;
        }

        public void setNotAllowDownMic(boolean notAllowDownMic) {
            this.notAllowDownMic = notAllowDownMic;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getMicSeatName() {
            return micSeatName;
        }

        public void setMicSeatName(String micSeatName) {
            this.micSeatName = micSeatName;
        }

        public boolean isWaiter() {
            return waiter;
        }

        public void setWaiter(boolean waiter) {
            this.waiter = waiter;
        }

        public boolean isOwner() {
            return owner;
        }

        public void setOwner(boolean owner) {
            this.owner = owner;
        }

        public boolean isGuest() {
            return guest;
        }

        public void setGuest(boolean guest) {
            this.guest = guest;
        }

        public boolean isSinger() {
            return singer;
        }

        public void setSinger(boolean singer) {
            this.singer = singer;
        }

        public boolean isSelf() {
            return self;
        }

        public void setSelf(boolean self) {
            this.self = self;
        }

        public String getArmImg() {
            return armImg;
        }

        public void setArmImg(String armImg) {
            this.armImg = armImg;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public boolean isHomeFollow() {
            return homeFollow;
        }

        public void setHomeFollow(boolean homeFollow) {
            this.homeFollow = homeFollow;
        }

        public boolean isBanMic() {
            return banMic;
        }

        public void setBanMic(boolean banMic) {
            this.banMic = banMic;
        }

        public int getGuardTypeId() {
            return guardTypeId;
        }

        public void setGuardTypeId(int guardTypeId) {
            this.guardTypeId = guardTypeId;
        }

        /** The seat view this user is shown in, while bound. */
        private transient RoomPlaceBaseView placeView;

        /**
         * Passing null unbinds the view, and isBindPlaceView then reports false.
         */
        public void setPlaceView(RoomPlaceBaseView placeView) {
            this.placeView = placeView;
        }

        public RoomPlaceBaseView getRoomPlaceBaseView() {
            return placeView;
        }

        /**
         * Check this before calling playGif, stopPlayGif, startRipple or stopRipple.
         */
        public boolean isBindPlaceView() {
            return placeView != null;
        }

        /**
         * Calls the bound view directly, so with no view bound this and the next three methods
         * throw NullPointerException.
         */
        public void playGif(String url) {
            placeView.startGif(url);
        }

        public void stopPlayGif() {
            placeView.hideGif();
        }

        public void startRipple() {
            placeView.startRipple();
        }

        public void stopRipple() {
            placeView.stopRipple();
        }

        /**
         * Stops the timer and zeroes countDown, whereas setCountDownResetSign keeps countDown.
         */
        public void resetTime() {
            releaseTimeHelper();
            countDown = 0;
        }

        /**
         * With no helper this only clears time; nulling the reference lets timing start fresh.
         */
        public void releaseTimeHelper() {
            if (timeHelper != null) {
                timeHelper.stop();
                timeHelper = null;
            }
            time = false;
        }
        /**
         * Transient, so serializers that honour the modifier skip the timer object.
         */
        private transient TimerHelper timeHelper;
        /**
         * True from a call to timing until release or finish; unlike timeHelper, it is not
         * transient.
         */
        private boolean time;

        public boolean isTime() {
            return time;
        }

        /**
         * Same effect as releaseTimeHelper, leaving countDown at its last value.
         */
        public void setCountDownResetSign() {
            releaseTimeHelper();
        }

        /** Counts countDown down once a second, telling the listener (if any) each tick and at the end. */
        public void timing(int seconds, HeadPicTitleView.CountDownListener listener) {
            // Releasing first keeps at most one helper per seat, so an older timer cannot go on
            // writing countDown.
            releaseTimeHelper();
            countDown = seconds;
            time = true;
            // Counts in seconds, in count-down mode, from the given value.
            timeHelper = new TimerHelper(TimerHelper.UNIT_SECONDS, seconds, TimerHelper.MODE_COUNT_DOWN, "");
            timeHelper.setListener(new TimerHelper.TimerCallbackAdapter() {
                @Override
                public void update(String text, int second) {
                    // For example, after timing(10, l), an update with second 7 sets countDown to
                    // 7 and passes the text to l.onTick.
                    countDown = second;
                    if (listener != null) {
                        listener.onTick(text);
                    }
                }

                @Override
                public void finish(TimerHelper timerHelper) {
                    // Clears countDown and time before the listener runs, so onFinish sees
                    // countDown at 0 and isTime false.
                    countDown = 0;
                    time = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }

        @Override
        public void toggle() {
            // Flips checked, so two calls leave it as it was.
            checked = !checked;
        }
    }

    /**
     * An empty nested class with no members.
     */
    public static class SettingInfo {

    }

    /**
     * A state flag, a link and a delay as an int, each stored as given.
     */
    public static class UserLimitGift {

        private boolean state;
        private String url;
        /**
         * An int with no unit or range enforced here.
         */
        private int delayTime;

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDelayTime() {
            return delayTime;
        }

        public void setDelayTime(int delayTime) {
            this.delayTime = delayTime;
        }
    }

    /**
     * Adds nothing to UserLimitGift; RoomInfo's userLimityGift field is typed by it.
     */
    public static class UserLimityGift extends UserLimitGift {

    }
}
