/*
 * Holds one user's profile as a bean that extends RealmObject, plus nested data classes for a
 * home, its feeding ranking and its gifts. Values are set through setters, or for HomeInfo parsed
 * from JSON with Gson, and read back through getters; no method derives one field from another or
 * checks a value. Many String getters turn a null field into an empty string, getSignature
 * substitutes a fixed placeholder text and getImages substitutes an empty list, so some getters
 * never return null while others pass null through. Several properties are stored twice under
 * different names or types, and each copy changes only through its own setter.
 */
package com.pelvotec.cn.user.profile;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending RealmObject lets Realm store instances of this class. The nested classes declared
 * inside it are plain objects and do not extend RealmObject, so each one is only a Java value held
 * by a field.
 */
public class UserProfile extends RealmObject {

    /**
     * Primitive fields such as this one start at 0 or false when nothing sets them. A zero age,
     * count or id therefore looks the same as a value that was never supplied.
     */
    private int age;
    private int anchorStatus;
    /**
     * avatar and avator are two independent fields with their own accessors, and both getters
     * return "" for null. Setting one leaves the other unchanged, so a caller that writes one
     * spelling and reads the other sees "".
     */
    private String avatar;
    private String avator;
    private String birthday;
    private String car;
    private int charm;
    private String city;
    private int diamond;
    private int experienceValue;
    private int fansCount;
    /**
     * gradeIcon has no null guard in its getter, unlike most String fields here, so getGradeIcon
     * can return null.
     */
    private int followCount;
    private String gradeIcon;
    private int gradeId;
    private int guildId;
    /**
     * guildName is returned as stored, so getGuildName can be null, while getGuildAvator and
     * getGuildMemberCount map null to "".
     */
    private String guildName;
    private int guildType;
    private boolean hasHome;
    /**
     * The getter for this flag is isDefaultAvator and the setter is setDefaultAvator; neither
     * keeps the "is" prefix of the field in its own name.
     */
    private boolean isDefaultAvator;
    @Deprecated
    private boolean isFollowed;
    //是否直播中
    private boolean isLive;
    private String nameplate;
    private String nickname;
    /**
     * nobleId is a String here, while noble_id further down is a separate int with its own
     * accessors. Neither setter updates the other field, so the two can hold unrelated values.
     */
    private String nobleId;
    private String number;
    private String optical;
    private String profession;
    /**
     * registerDays is kept as a String and returned without a null check, unlike registerTime,
     * whose getter maps null to "".
     */
    private String registerDays;
    private String registerTime;
    private int sex;
    private String shortNumber;
    private String signature;
    private String specialEffect;
    private String userId;
    /**
     * vipLevel and the vip_level field further down are both ints, but they are stored separately.
     * getVipLevel and getVip_level each read only their own field.
     */
    private int vipLevel;
    private String wechat;
    private boolean isPretty;
    private int visitorCount;
    private String businessCard;
    /**
     * homeData is a reference to the inner HomeData class and stays null until setHomeData is
     * called. getHomeData returns it with no substitution, so callers must check for null before
     * reaching getHomeInfo.
     */
    private HomeData homeData;
    /**
     * isSelf is read through isSelf() and written through setSelf(boolean). Nothing in this class
     * compares userId against anything to set it.
     */
    private boolean isSelf;
    private String bubble;
    /**
     * voiceUrl is returned as stored, possibly null. voiceTime is a plain int that nothing here
     * checks against the URL.
     */
    private String voiceUrl;
    private int voiceTime;
    private String androidCardImg;
    /**
     * homeHead, homeName and homeId here are separate from the homeHead, homeName and id fields of
     * HomeInfo. Changing one set does not change the other.
     */
    private String homeHead;
    private String homeName;
    /**
     * userDynamicNum is a String even though its name suggests a count, so any arithmetic needs a
     * parse. Its getter returns "" for null.
     */
    private String userDynamicNum;
    private String homeId;

    private String qq;
    private String tel;
    /**
     * The accessors for this flag are isShowRobot and setShowRobot.
     */
    private boolean isShowRobot;
    /**
     * guildMemberCount is stored as a String, and its getter returns "" when the field is null.
     */
    private String guildMemberCount;
    private String guildAvator;
    /**
     * The field is declared as ArrayList rather than List, so setImages accepts only ArrayList
     * instances.
     */
    private ArrayList<String> images;
    /**
     * blockedStatus and blockedMsg are set independently. getBlockedMsg can return null even when
     * the flag is true.
     */
    private boolean blockedStatus;
    private String blockedMsg;
    /**
     * distance is a String returned as stored; no unit or format is applied in this class.
     */
    private String distance;
    /**
     * iscancel has two getters, isIscancel and iscancel, which both return this same field.
     * Changing either read path does not affect the other.
     */
    private boolean iscancel;
    private boolean changeableSex;
    /**
     * roleType is a plain int. The class gives no meaning to particular values, so callers
     * interpret the codes themselves.
     */
    private int roleType;
    private String noteContent;
    private String noteName;
    private boolean enableCreateHome;

    /**
     * HomeData is a non-static inner class, so each instance carries a reference to an enclosing
     * UserProfile. Creating one in code needs an existing profile, written as profile.new
     * HomeData().
     */
    public class HomeData {
        /**
         * The wildcard type lets the setter take a list of any element type. Elements read through
         * the getter are typed as Object and must be cast by the caller.
         */
        private List<?> seatOrderList;
        /**
         * homeInfo may be null. Both accessors pass the reference through unchanged.
         */
        private HomeInfo homeInfo;

        public List<?> getSeatOrderList() {
            return seatOrderList;
        }

        public void setSeatOrderList(List<?> seatOrderList) {
            this.seatOrderList = seatOrderList;
        }

        public HomeInfo getHomeInfo() {
            return homeInfo;
        }

        public void setHomeInfo(HomeInfo homeInfo) {
            this.homeInfo = homeInfo;
        }
    }

    /**
     * HomeInfo is a static nested class, so it can be built without a UserProfile, which
     * objectFromData relies on when it creates instances from JSON alone.
     */
    public static class HomeInfo {

        private int activiId;
        private String agoraId;
        private boolean allowRandomPk;
        private boolean autoUpseat;
        /**
         * Time-like values such as blindRoomTimer, expireTime, micTime and placeTime are ints,
         * while createTime and updateTime are Strings. Each is stored exactly as set, with no
         * conversion between them.
         */
        private int blindRoomTimer;
        private boolean cancelState;
        private boolean charmImgShow;
        private boolean contestVoiceStatus;
        private String createTime;
        private boolean day;
        private int daySort;
        private int expireTime;
        private int flowState;
        private boolean freeMic;
        private int gameId;
        private String homeDesc;
        private String homeHead;
        private int homeImgId;
        private String homeName;
        private int homeNumber;
        private int homeTypeId;
        private String homeUserId;
        private boolean hot;
        private int hotSort;
        private String id;
        /**
         * isDynamicHead is an int, not a boolean, so its accessors are getIsDynamicHead and
         * setIsDynamicHead. Callers compare it against a number rather than testing it as true or
         * false.
         */
        private int isDynamicHead;
        /**
         * Keeping the "is" prefix in the field name makes the getters isIsPublic and
         * isIsStatistics.
         */
        private boolean isPublic;
        private boolean isStatistics;
        private boolean ksongState;
        private int micTime;
        private boolean online;
        private int ownerType;
        private int place;
        private int placeTime;
        private int popularity;
        private boolean randomStatus;
        private int seatNum;
        private boolean seatShow;
        private boolean shareChannelEnable;
        private boolean status;
        private int templateId;
        private boolean top;
        private int topSort;
        private String updateTime;
        /**
         * userList is returned by reference with no null substitution. A caller that edits the
         * returned list edits the list held here.
         */
        private List<String> userList;

        /**
         * Builds a new Gson for each call and maps JSON keys onto the fields above by name. Keys
         * with no matching field are ignored, fields with no key keep their defaults, and text
         * that is not valid JSON makes Gson throw JsonSyntaxException, which this method does not
         * catch.
         */
        public static HomeInfo objectFromData(String json) {
            return new Gson().fromJson(json, HomeInfo.class);
        }

        public int getActiviId() {
            return activiId;
        }

        public void setActiviId(int activiId) {
            this.activiId = activiId;
        }

        public String getAgoraId() {
            return agoraId;
        }

        public void setAgoraId(String agoraId) {
            this.agoraId = agoraId;
        }

        public boolean isAllowRandomPk() {
            return allowRandomPk;
        }

        public void setAllowRandomPk(boolean allowRandomPk) {
            this.allowRandomPk = allowRandomPk;
        }

        public boolean isAutoUpseat() {
            return autoUpseat;
        }

        public void setAutoUpseat(boolean autoUpseat) {
            this.autoUpseat = autoUpseat;
        }

        public int getBlindRoomTimer() {
            return blindRoomTimer;
        }

        public void setBlindRoomTimer(int blindRoomTimer) {
            this.blindRoomTimer = blindRoomTimer;
        }

        public boolean isCancelState() {
            return cancelState;
        }

        public void setCancelState(boolean cancelState) {
            this.cancelState = cancelState;
        }

        public boolean isCharmImgShow() {
            return charmImgShow;
        }

        public void setCharmImgShow(boolean charmImgShow) {
            this.charmImgShow = charmImgShow;
        }

        public boolean isContestVoiceStatus() {
            return contestVoiceStatus;
        }

        public void setContestVoiceStatus(boolean contestVoiceStatus) {
            this.contestVoiceStatus = contestVoiceStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isDay() {
            return day;
        }

        public void setDay(boolean day) {
            this.day = day;
        }

        public int getDaySort() {
            return daySort;
        }

        public void setDaySort(int daySort) {
            this.daySort = daySort;
        }

        public int getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

        public int getFlowState() {
            return flowState;
        }

        public void setFlowState(int flowState) {
            this.flowState = flowState;
        }

        public boolean isFreeMic() {
            return freeMic;
        }

        public void setFreeMic(boolean freeMic) {
            this.freeMic = freeMic;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getHomeDesc() {
            return homeDesc;
        }

        public void setHomeDesc(String homeDesc) {
            this.homeDesc = homeDesc;
        }

        public String getHomeHead() {
            return homeHead;
        }

        public void setHomeHead(String homeHead) {
            this.homeHead = homeHead;
        }

        public int getHomeImgId() {
            return homeImgId;
        }

        public void setHomeImgId(int homeImgId) {
            this.homeImgId = homeImgId;
        }

        public String getHomeName() {
            return homeName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public int getHomeNumber() {
            return homeNumber;
        }

        public void setHomeNumber(int homeNumber) {
            this.homeNumber = homeNumber;
        }

        public int getHomeTypeId() {
            return homeTypeId;
        }

        public void setHomeTypeId(int homeTypeId) {
            this.homeTypeId = homeTypeId;
        }

        public String getHomeUserId() {
            return homeUserId;
        }

        public void setHomeUserId(String homeUserId) {
            this.homeUserId = homeUserId;
        }

        public boolean isHot() {
            return hot;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public int getHotSort() {
            return hotSort;
        }

        public void setHotSort(int hotSort) {
            this.hotSort = hotSort;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsDynamicHead() {
            return isDynamicHead;
        }

        public void setIsDynamicHead(int isDynamicHead) {
            this.isDynamicHead = isDynamicHead;
        }

        public boolean isIsPublic() {
            return isPublic;
        }

        public void setIsPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public boolean isIsStatistics() {
            return isStatistics;
        }

        public void setIsStatistics(boolean isStatistics) {
            this.isStatistics = isStatistics;
        }

        public boolean isKsongState() {
            return ksongState;
        }

        public void setKsongState(boolean ksongState) {
            this.ksongState = ksongState;
        }

        public int getMicTime() {
            return micTime;
        }

        public void setMicTime(int micTime) {
            this.micTime = micTime;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public int getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(int ownerType) {
            this.ownerType = ownerType;
        }

        public int getPlace() {
            return place;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public int getPlaceTime() {
            return placeTime;
        }

        public void setPlaceTime(int placeTime) {
            this.placeTime = placeTime;
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public boolean isRandomStatus() {
            return randomStatus;
        }

        public void setRandomStatus(boolean randomStatus) {
            this.randomStatus = randomStatus;
        }

        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public boolean isSeatShow() {
            return seatShow;
        }

        public void setSeatShow(boolean seatShow) {
            this.seatShow = seatShow;
        }

        public boolean isShareChannelEnable() {
            return shareChannelEnable;
        }

        public void setShareChannelEnable(boolean shareChannelEnable) {
            this.shareChannelEnable = shareChannelEnable;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public int getTopSort() {
            return topSort;
        }

        public void setTopSort(int topSort) {
            this.topSort = topSort;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public List<String> getUserList() {
            return userList;
        }

        public void setUserList(List<String> userList) {
            this.userList = userList;
        }
    }

    public boolean isBlockedStatus() {
        return blockedStatus;
    }

    public void setBlockedStatus(boolean blockedStatus) {
        this.blockedStatus = blockedStatus;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isShowRobot() {
        return isShowRobot;
    }

    public void setShowRobot(boolean showRobot) {
        isShowRobot = showRobot;
    }

    /**
     * Returns "" in place of null, so UI code can pass the result straight to a String-taking
     * call; an empty field and a missing field look the same.
     */
    public String getGuildAvator() {
        return guildAvator == null ? "" : guildAvator;
    }

    public void setGuildAvator(String guildAvator) {
        this.guildAvator = guildAvator;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    /**
     * Maps null to "" but leaves an empty or blank string as it is. Callers that need a usable
     * value must still test isEmpty.
     */
    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvator() {
        return avator == null ? "" : avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCar() {
        return car == null ? "" : car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    /**
     * Reads the same iscancel field as iscancel() further down; setIscancel is the only setter for
     * it.
     */
    public boolean isIscancel() {
        return iscancel;
    }

    public void setIscancel(boolean iscancel) {
        this.iscancel = iscancel;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    /**
     * getCity is one of the String getters with no null guard, so a missing city comes back as
     * null rather than "".
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public int getGuildType() {
        return guildType;
    }

    public void setGuildType(int guildType) {
        this.guildType = guildType;
    }

    /**
     * A second getter for iscancel that returns exactly what isIscancel returns.
     */
    public boolean iscancel() {
        return iscancel;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public String getNameplate() {
        return nameplate == null ? "" : nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNobleId() {
        return nobleId == null ? "" : nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public String getNumber() {
        return number == null ? "" : number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOptical() {
        return optical == null ? "" : optical;
    }

    public void setOptical(String optical) {
        this.optical = optical;
    }

    public String getProfession() {
        return profession == null ? "" : profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRegisterDays() {
        return registerDays;
    }

    public void setRegisterDays(String registerDays) {
        this.registerDays = registerDays;
    }

    public String getRegisterTime() {
        return registerTime == null ? "" : registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShortNumber() {
        return shortNumber == null ? "" : shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both return the fixed
     * placeholder text. A string of spaces has length above zero and is returned unchanged; for
     * example "  " comes back as "  ".
     */
    public String getSignature() {
        return TextUtils.isEmpty(signature) ? "这个人很懒什么也没有留下~" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSpecialEffect() {
        return specialEffect == null ? "" : specialEffect;
    }

    public void setSpecialEffect(String specialEffect) {
        this.specialEffect = specialEffect;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getWechat() {
        return wechat == null ? "" : wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public boolean isPretty() {
        return isPretty;
    }


    /**
     * Writes the isPretty field; the getter is isPretty().
     */
    public void setPretty(boolean pretty) {
        isPretty = pretty;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getBusinessCard() {
        return businessCard == null ? "" : businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    /**
     * Returns the stored HomeData, or null when none was set.
     */
    public HomeData getHomeData() {
        return homeData;
    }

    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
    }

    public String getBubble() {
        return bubble == null ? "" : bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getAndroidCardImg() {
        return androidCardImg == null ? "" : androidCardImg;
    }

    public void setAndroidCardImg(String androidCardImg) {
        this.androidCardImg = androidCardImg;
    }

    /**
     * Reads the profile's own homeHead, not the one inside homeData's HomeInfo.
     */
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

    public String getHomeId() {
        return homeId;
    }

    /**
     * The parameter is named id but it writes homeId.
     */
    public void setHomeId(String id) {
        this.homeId = id;
    }

    public String getUserDynamicNum() {
        return userDynamicNum == null ? "" : userDynamicNum;
    }

    public void setUserDynamicNum(String userDynamicNum) {
        this.userDynamicNum = userDynamicNum;
    }

    public String getQq() {
        return qq == null ? "" : qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGuildMemberCount() {
        return guildMemberCount == null ? "" : guildMemberCount;
    }

    public void setGuildMemberCount(String guildMemberCount) {
        this.guildMemberCount = guildMemberCount;
    }

    /**
     * When the field is null this returns a new empty ArrayList that is not stored, so items added
     * to it are lost. When the field is set, the stored list itself is returned, so edits to it
     * change this profile.
     */
    public ArrayList<String> getImages() {
        return images == null ? new ArrayList<>() : images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public boolean isDefaultAvator() {
        return isDefaultAvator;
    }

    public void setDefaultAvator(boolean defaultAvator) {
        isDefaultAvator = defaultAvator;
    }


    public boolean isHasHome() {
        return hasHome;
    }

    public void setHasHome(boolean hasHome) {
        this.hasHome = hasHome;
    }

    public boolean isChangeableSex() {
        return changeableSex;
    }

    public void setChangeableSex(boolean changeableSex) {
        this.changeableSex = changeableSex;
    }

    public String getBlockedMsg() {
        return blockedMsg;
    }

    public void setBlockedMsg(String blockedMsg) {
        this.blockedMsg = blockedMsg;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getNoteContent() {
        return noteContent == null ? "" : noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteName() {
        return noteName == null ? "" : noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public boolean isEnableCreateHome() {
        return enableCreateHome;
    }

    public void setEnableCreateHome(boolean enableCreateHome) {
        this.enableCreateHome = enableCreateHome;
    }

    /**
     * LightGift holds one gift entry with a lit and a grey image, a price and a count.
     * HomeFeedInfo keeps a list of these entries.
     */
    public static class LightGift {

        private String type;
        private boolean isLight;
        private int price;
        private String lightImg;
        private String giftName;
        private String greyImg;
        /**
         * giftNum exists here but not on FeederInfo.FeedGiftItem, which otherwise has the same
         * fields.
         */
        private int giftNum;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isLight() {
            return isLight;
        }

        public void setLight(boolean light) {
            isLight = light;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getLightImg() {
            return lightImg;
        }

        public void setLightImg(String lightImg) {
            this.lightImg = lightImg;
        }

        public String getGreyImg() {
            return greyImg;
        }

        public void setGreyImg(String greyImg) {
            this.greyImg = greyImg;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }

    /**
     * HomeFeedInfo groups a flag for whether any feeder exists, the top feeder, the light-gift
     * list, a count and a home id. Each value is set independently.
     */
    public static class HomeFeedInfo {

        /**
         * hasFeeder is stored on its own and is not derived from bestFeeder, so the flag can be
         * true while bestFeeder is null.
         */
        private boolean hasFeeder;
        private FeederInfo bestFeeder;
        private List<LightGift> lightList;
        /**
         * lightNum is stored separately from lightList. Nothing here counts the lit entries, so
         * the two can disagree unless whoever fills them keeps them in step.
         */
        private int lightNum;
        /**
         * feedHomeId is an int, while UserProfile.homeId and HomeInfo.id are Strings, so comparing
         * them needs a conversion.
         */
        private int feedHomeId;

        public boolean isHasFeeder() {
            return hasFeeder;
        }

        public void setHasFeeder(boolean hasFeeder) {
            this.hasFeeder = hasFeeder;
        }

        public FeederInfo getBestFeeder() {
            return bestFeeder;
        }

        public void setBestFeeder(FeederInfo bestFeeder) {
            this.bestFeeder = bestFeeder;
        }

        public  List<LightGift> getLightList() {
            return lightList;
        }

        public void setLightList(List<LightGift> lightList) {
            this.lightList = lightList;
        }

        public int getLightNum() {
            return lightNum;
        }

        public void setLightNum(int lightNum) {
            this.lightNum = lightNum;
        }

        public int getFeedHomeId() {
            return feedHomeId;
        }

        public void setFeedHomeId(int feedHomeId) {
            this.feedHomeId = feedHomeId;
        }
    }

    /**
     * FeederInfo pairs a feed total with the feeder's user data and their list of gift items.
     */
    public static class FeederInfo {

        private int feedNum;
        private FeederUserInfo userInfo;
        /**
         * feedList may be null and is returned by reference.
         */
        private List<FeedGiftItem> feedList;

        public int getFeedNum() {
            return feedNum;
        }

        public void setFeedNum(int feedNum) {
            this.feedNum = feedNum;
        }

        public FeederUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(FeederUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public List<FeedGiftItem> getFeedList() {
            return feedList;
        }

        public void setFeedList(List<FeedGiftItem> feedList) {
            this.feedList = feedList;
        }


        /**
         * FeedGiftItem mirrors LightGift without giftNum. The two classes are unrelated types, so
         * a list of one cannot be assigned to a list of the other.
         */
        public static class FeedGiftItem {

            private String type;
            private String giftName;
            private boolean isLight;
            private int price;
            private String lightImg;
            private String greyImg;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isLight() {
                return isLight;
            }

            public void setLight(boolean light) {
                isLight = light;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getLightImg() {
                return lightImg;
            }

            public void setLightImg(String lightImg) {
                this.lightImg = lightImg;
            }

            public String getGreyImg() {
                return greyImg;
            }

            public void setGreyImg(String greyImg) {
                this.greyImg = greyImg;
            }


            public String getGiftName() {
                return giftName;
            }

            public void setGiftName(String giftName) {
                this.giftName = giftName;
            }
        }

        /**
         * FeederUserInfo is a shorter user record than UserProfile, and its getters return fields
         * as stored, with no "" or placeholder substitution for null.
         */
        public static class FeederUserInfo {

            private String avator;
            private String nickname;
            /**
             * userId and number are ints here, whereas UserProfile stores userId and number as
             * Strings.
             */
            private int userId;
            private int number;
            private int age;
            private int sex;
            /**
             * getSignature here returns null or "" unchanged, unlike UserProfile.getSignature,
             * which substitutes placeholder text.
             */
            private String signature;
            private int gradeId;
            private int experienceValue;
            private int fansCount;
            private int followCount;
            private int visitorCount;
            private String registerTime;
            private String tel;
            private boolean iscancel;
            private boolean changeableSex;
            private boolean position;

            public boolean isPosition() {
                return position;
            }

            public void setPosition(boolean position) {
                this.position = position;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public int getGradeId() {
                return gradeId;
            }

            public void setGradeId(int gradeId) {
                this.gradeId = gradeId;
            }

            public int getExperienceValue() {
                return experienceValue;
            }

            public void setExperienceValue(int experienceValue) {
                this.experienceValue = experienceValue;
            }

            public int getFansCount() {
                return fansCount;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public int getFollowCount() {
                return followCount;
            }

            public void setFollowCount(int followCount) {
                this.followCount = followCount;
            }

            public int getVisitorCount() {
                return visitorCount;
            }

            public void setVisitorCount(int visitorCount) {
                this.visitorCount = visitorCount;
            }

            public String getRegisterTime() {
                return registerTime;
            }

            public void setRegisterTime(String registerTime) {
                this.registerTime = registerTime;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public boolean isIscancel() {
                return iscancel;
            }

            public void setIscancel(boolean iscancel) {
                this.iscancel = iscancel;
            }

            public boolean isChangeableSex() {
                return changeableSex;
            }

            public void setChangeableSex(boolean changeableSex) {
                this.changeableSex = changeableSex;
            }
        }
    }

    /**
     * noble_id is an int kept apart from the String nobleId. getNoble_id returns 0 when unset,
     * while getNobleId returns "".
     */
    private int noble_id;
    private boolean expire;
    /**
     * vip_level is independent of vipLevel; code that updates one level does not update the other.
     */
    private int vip_level;
    /**
     * UserProfile.position and FeederUserInfo.position are separate booleans with the same
     * accessor names.
     */
    private boolean position;
    private boolean radAdmin;
    private boolean roomInvisible;
    private boolean rankInvisible;

    public int getNoble_id() {
        return noble_id;
    }

    public void setNoble_id(int noble_id) {
        this.noble_id = noble_id;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public boolean isPosition() {
        return position;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    public boolean isRadAdmin() {
        return radAdmin;
    }

    public void setRadAdmin(boolean radAdmin) {
        this.radAdmin = radAdmin;
    }

    /**
     * These two boolean getters use the "get" prefix instead of "is", so callers write
     * getRoomInvisible() and getRankInvisible().
     */
    public boolean getRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    public boolean getRankInvisible() {
        return rankInvisible;
    }

    public void setRankInvisible(boolean rankInvisible) {
        this.rankInvisible = rankInvisible;
    }

    /**
     * photo is returned without a null check, unlike avatar and avator, whose getters map null to
     * "".
     */
    private String photo;
    /**
     * canUpdateNickName is an int, not a boolean, so callers test it against a number.
     */
    private int canUpdateNickName;
    /**
     * inviteCode is returned as stored and may be null.
     */
    private String inviteCode;
    /**
     * newInviteUser is a plain flag with no link to inviteCode, so either can be set without the
     * other.
     */
    private boolean newInviteUser;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getCanUpdateNickName() {
        return canUpdateNickName;
    }

    public void setCanUpdateNickName(int canUpdateNickName) {
        this.canUpdateNickName = canUpdateNickName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean isNewInviteUser() {
        return newInviteUser;
    }

    public void setNewInviteUser(boolean newInviteUser) {
        this.newInviteUser = newInviteUser;
    }
}
