/*
 * Holds a user's display and moderation data: grade and noble ids, avatar and icon strings,
 * nickname, sex, age, number, a room-invisible flag, an author value, and forbidden and lock
 * times. The class only stores what it is given. It computes nothing and checks no field against
 * another.
 */
package com.pelvotec.cn.message.user;

public class AuthorItem {

    private int gradeId;
    /**
     * author is a boxed Integer, unlike the other numeric fields, so it can be null; assigning
     * getAuthor() to an int unboxes it and throws NullPointerException when it is null.
     */
    private Integer author;
    private String nobleId;
    private boolean roomInvisible;
    private String avator;
    private String gradeIcon;
    private String userId;
    private String nickname;
    /**
     * sex and age are primitive ints, so an unset value reads 0 and cannot be told apart from a
     * real 0.
     */
    private int sex;
    private int age;
    /**
     * number is a String, so any leading zeros or non-digit characters are kept as given.
     */
    private String number;
    private String goldIcon;
    /**
     * Both times are kept as Strings with no parsing or format check.
     */
    private String forbiddenTime;
    private String lockTime;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public Integer getAuthor() {
        return author;
    }

    public void setAuthor(Integer author) {
        this.author = author;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGoldIcon() {
        return goldIcon;
    }

    public void setGoldIcon(String goldIcon) {
        this.goldIcon = goldIcon;
    }

    public String getForbiddenTime() {
        return forbiddenTime;
    }

    public void setForbiddenTime(String forbiddenTime) {
        this.forbiddenTime = forbiddenTime;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }
}
