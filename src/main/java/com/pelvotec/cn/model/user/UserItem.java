/*
 * Holds one user in a user list: userId, nickname, signature, photo, two avatar fields, grade
 * icon, nameplate and homeId as text, sex and age as ints, a live flag and an isHello value. All
 * members are plain getter/setter pairs that store values unchanged. Unset ints read 0, live reads
 * false and the Strings read null.
 */
package com.pelvotec.cn.model.user;

public class UserItem {

    /**
     * isHello is text, not a boolean, so its getter is getIsHello() and callers must compare the
     * string themselves; null means it was never set.
     */
    private String isHello;
    private String photo;
    /**
     * avator and avatar (at the end) are separate fields, and nothing copies one to the other, so
     * a reader must check the one its source fills.
     */
    private String avator;
    private String userId;
    /**
     * live is a primitive boolean, so a missing value reads as false rather than null.
     */
    private boolean live;
    private String nickname;
    private String signature;
    private int sex;
    private int age;
    private String gradeIcon;
    private String homeId;
    private String nameplate;
    private String avatar;

    public String getIsHello() {
        return isHello;
    }

    public void setIsHello(String isHello) {
        this.isHello = isHello;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
