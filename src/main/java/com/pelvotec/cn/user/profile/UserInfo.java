/*
 * Realm-persisted record of one user's profile: balances (a long diamond count and a double
 * charm), grade, noble and VIP details, display decorations, invite and visibility flags and
 * social counters, keyed by the string userId. Each accessor only reads or writes its own field,
 * with no checks or derived values. Because the class extends RealmObject, an instance read from a
 * Realm is managed: its setters then need an open write transaction on that Realm, and it may be
 * used only on the thread that read it, while an instance built with new stays an ordinary object
 * until copied into a Realm.
 */
package com.pelvotec.cn.user.profile;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserInfo extends RealmObject {

    private String number;
    /**
     * Diamond is a long while charm is a double, so charm keeps fractions but diamond sums use
     * integer arithmetic.
     */
    private long diamond;
    private String gradeIcon;
    private int gradeId;
    private double charm;
    private int sex;
    private String nobleId;
    private String nickname;
    private boolean birthDay;
    private String gradeWelcomeColor;
    private String gradeNicknameColor;
    /**
     * realNameStatus and anchorStatus are plain ints; this class stores any value unchanged and
     * gives the codes no meaning.
     */
    private int realNameStatus;
    private int anchorStatus;
    /**
     * avator and avatar are two separate columns; setting one leaves the other unchanged, so code
     * reading a picture must use the field that was written.
     */
    private String avator;
    private String bubble;
    private String bubbleColor;
    private String avatar;
    private String nameplate;
    private String businessCard;
    private String specialEffect;
    private String optical;
    private String car;
    private String nobleName;
    private String vipLevel;
    private int age;
    private boolean myIsGuildId;
    private boolean writeInviteCode;
    private String inviteCode;
    private boolean pretty;
    /**
     * The four counters are plain stored ints; no method here recomputes or bounds them, so
     * negative values are kept as given.
     */
    private int followCount;
    private int fansCount;
    private int friendCount;
    private int visitorCount;
    /**
     * These two flags are read through getRoomInvisible and getRankInvisible, with a get prefix
     * unlike the is prefix of the other boolean getters.
     */
    private boolean roomInvisible;
    private boolean rankInvisible;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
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

    public double getCharm() {
        return charm;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * These accessors use the userId field declared at the end of the class; Java resolves fields
     * regardless of where they are declared.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isBirthDay() {
        return birthDay;
    }

    public void setBirthDay(boolean birthDay) {
        this.birthDay = birthDay;
    }

    public String getGradeWelcomeColor() {
        return gradeWelcomeColor;
    }

    public void setGradeWelcomeColor(String gradeWelcomeColor) {
        this.gradeWelcomeColor = gradeWelcomeColor;
    }

    public String getGradeNicknameColor() {
        return gradeNicknameColor;
    }

    public void setGradeNicknameColor(String gradeNicknameColor) {
        this.gradeNicknameColor = gradeNicknameColor;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    public void setAnchorStatus(int anchorStatus) {
        this.anchorStatus = anchorStatus;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(String bubbleColor) {
        this.bubbleColor = bubbleColor;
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

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isMyIsGuildId() {
        return myIsGuildId;
    }

    public void setMyIsGuildId(boolean myIsGuildId) {
        this.myIsGuildId = myIsGuildId;
    }

    public boolean isWriteInviteCode() {
        return writeInviteCode;
    }

    public void setWriteInviteCode(boolean writeInviteCode) {
        this.writeInviteCode = writeInviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean isPretty() {
        return pretty;
    }

    public void setPretty(boolean pretty) {
        this.pretty = pretty;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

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

    @PrimaryKey
    private String userId;
}
