/*
 * Room-list entry that extends the shared room item type with user and live details. Its item type
 * starts at 1, and this class offers no setter for it.
 */
package com.pelvotec.cn.user.profile;

public class AnchorItem extends com.pelvotec.cn.message.RoomItem {

    private boolean live;
    private String homeId;
    private String userId;
    /**
     * Field and accessors use this spelling, so any code that maps properties by name depends on
     * it.
     */
    private String avator;
    private String nickname;
    private int sex;
    private int age;
    private String gradeIcon;
    private String number;
    private boolean mutual;
    private String nobleId;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isMutual() {
        return mutual;
    }

    public void setMutual(boolean mutual) {
        this.mutual = mutual;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    /** 1 is an anchor's room, 2 a banner. */
    private int itemType = 1;

    @Override
    public int getItemType() {
        return itemType;
    }
}
