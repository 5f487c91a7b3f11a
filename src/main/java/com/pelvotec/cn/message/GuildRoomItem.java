/*
 * Holds one guild member row as plain fields: role, identity, avatar, grade icon, sex, age, a
 * number and a weekly figure. Every getter returns what was last set, or the type's default, and
 * nothing is validated.
 */
package com.pelvotec.cn.message;

public class GuildRoomItem {

    /**
     * Any int is accepted; the class attaches no meaning to particular values.
     */
    private int roleType;
    private String nickname;
    private String userId;
    private String avator;
    private String gradeIcon;
    /**
     * An int code, stored as given with no check on its range.
     */
    private int sex;
    /**
     * No bounds check, so 0 is returned when it was never set.
     */
    private int age;
    /**
     * Kept as a string, so leading zeros survive.
     */
    private String number;
    /**
     * Held as text, not a number; parse it before comparing or summing.
     */
    private String weekFlow;

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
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

    public String getWeekFlow() {
        return weekFlow;
    }

    public void setWeekFlow(String weekFlow) {
        this.weekFlow = weekFlow;
    }
}
