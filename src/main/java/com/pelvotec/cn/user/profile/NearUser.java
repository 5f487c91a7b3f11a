/*
 * Mutable record of another user as one list entry: online, anchor and live flags, display strings
 * such as distance, signature, sex and age, ids kept as strings, and a list of image strings.
 * Every field is set and read through plain accessors with no validation, so a field never set
 * reads back as null or false.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class NearUser {

    private boolean onLine;
    private String distanceStr;
    private String signature;
    private String sex;
    /**
     * Age and sex are kept as strings here, unlike the int fields of the profile UserInfo, so any
     * numeric use needs parsing.
     */
    private String age;
    private String gradeIcon;
    private String avator;
    private String nobleId;
    /**
     * userId, nobleId and homeId are all strings, so they compare with equals rather than ==.
     */
    private String userId;
    private String nickname;
    private boolean anchor;
    /**
     * setImages keeps the caller's list itself and getImages hands that same list back, so a
     * change made through either reference is seen by both; it stays null until set.
     */
    private List<String> images;
    private boolean live;
    private String homeId;

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
