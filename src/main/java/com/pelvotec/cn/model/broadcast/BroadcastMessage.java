/*
 * Carries one broadcast entry as a single flat record. It holds type codes, sender profile fields,
 * room ids, reply and content text, gift fields, a like count and a list of reminded users. The
 * class ties no field to messageType or contentType, so any mix of fields can be set together and
 * readers decide which apply. Every member is a plain accessor pair except the isfabulous flag,
 * whose getter shares the field's name.
 */
package com.pelvotec.cn.model.broadcast;

import com.pelvotec.cn.model.message.RemindUser;
import java.util.List;

public class BroadcastMessage {

    /**
     * messageType, replyContentType, contentType and activeType are bare int codes with no
     * constants here; each reads 0 until set, so an unset code looks the same as a real 0.
     */
    private int messageType;
    /**
     * radioId, homeId and loveHomeId are independent Strings; nothing requires any of them to be
     * present.
     */
    private String radioId;
    private int replyContentType;
    private String replyContent;
    private String userId;
    private String content;
    private String homeId;
    private boolean live;
    private String loveHomeId;
    private String toUserAvator;
    private String giftImg;
    private String giftName;
    private int contentType;
    /**
     * thumbsUpNumber is an int counter with no bound and no non-negative check.
     */
    private int thumbsUpNumber;
    private String nickname;
    private String avator;
    /**
     * reminds is null until setReminds is called, and the getter hands back the stored list
     * itself, so changes to that list change this message.
     */
    private List<RemindUser> reminds;
    private String nobleId;
    /**
     * price is an int while giftNum and giftCriticalHit are Strings, so combining them needs
     * parsing first; for example, giftNum "5" with price 20 gives 100 once parsed.
     */
    private int price;
    /**
     * sex and age are ints that read 0 until set, as in the other user beans here.
     */
    private int sex;
    private int age;
    private String gradeIcon;
    private String giftNum;
    private String giftCriticalHit;
    private int activeType;
    /**
     * isfabulous defaults to false. Its getter has the same name as the field, which Java allows
     * because fields and methods live in separate namespaces. Callers write with setIsfabulous and
     * read with isfabulous().
     */
    private boolean isfabulous;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public int getReplyContentType() {
        return replyContentType;
    }

    public void setReplyContentType(int replyContentType) {
        this.replyContentType = replyContentType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getLoveHomeId() {
        return loveHomeId;
    }

    public void setLoveHomeId(String loveHomeId) {
        this.loveHomeId = loveHomeId;
    }

    public String getToUserAvator() {
        return toUserAvator;
    }

    public void setToUserAvator(String toUserAvator) {
        this.toUserAvator = toUserAvator;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getThumbsUpNumber() {
        return thumbsUpNumber;
    }

    public void setThumbsUpNumber(int thumbsUpNumber) {
        this.thumbsUpNumber = thumbsUpNumber;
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

    public List<RemindUser> getReminds() {
        return reminds;
    }

    public void setReminds(List<RemindUser> reminds) {
        this.reminds = reminds;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getGiftCriticalHit() {
        return giftCriticalHit;
    }

    public void setGiftCriticalHit(String giftCriticalHit) {
        this.giftCriticalHit = giftCriticalHit;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setIsfabulous(boolean isfabulous) {
        this.isfabulous = isfabulous;
    }

    public boolean isfabulous() {
        return isfabulous;
    }
}
