/*
 * Holds one user entry of a room's user list: avator, gradeIcon, userId and nickname as text, and
 * sex, age and author as ints. All members are plain getter/setter pairs with no validation, and
 * the int fields read 0 when never set.
 */
package com.pelvotec.cn.model.room.user;

public class RoomUserItemModel {

    private String avator;
    private String gradeIcon;
    private String userId;
    private String nickname;
    /**
     * sex and author are bare ints whose codes this class does not define; because an unset field
     * also reads 0, an explicit 0 cannot be told apart from "never set".
     */
    private int sex;
    private int age;
    private int author;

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

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }
}
