/*
 * Holds one member's statistics row as a mutable bean with a getter and setter per field and no
 * logic. The profile fields sit next to the day and duration fields in one flat record. Strings
 * stay null and the two ints read 0 until set.
 */
package com.pelvotec.cn.model.guild;

public class GuildMemberStat {

    private String day;
    /**
     * day and dayTime are two independent strings; setting one does not fill or change the other.
     */
    private String dayTime;
    /**
     * The accessor names follow this lower-case spelling: getMemberstate and setMemberstate.
     */
    private String memberstate;
    /**
     * Kept as text, so any arithmetic on the duration means parsing it first.
     */
    private String duration;
    private String avator;
    private String gradeIcon;
    /**
     * sex and age are primitives, so an unset value reads as 0, which cannot be told apart from a
     * real 0.
     */
    private int sex;
    private int age;
    private String number;
    private String nickname;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public String getMemberstate() {
        return memberstate;
    }

    public void setMemberstate(String memberstate) {
        this.memberstate = memberstate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
