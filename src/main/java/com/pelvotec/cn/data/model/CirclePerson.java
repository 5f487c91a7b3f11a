package com.pelvotec.cn.data.model;

/**
 * Bean for one person entry with eight fields, each with a getter and setter. The fields are a
 * user id, an attention flag, nickname, avatar, sex, age, an imgs string and a dynamic id.
 */
public class CirclePerson {

    private String userId;
    private boolean attention;
    private String nickname;
    /**
     * The accessors keep the avator spelling, so renaming the field means renaming getAvator and
     * setAvator too.
     */
    private String avator;
    /**
     * sex and age are ints that read 0 until set; no range is enforced.
     */
    private int sex;
    private int age;
    /**
     * imgs is a single String, not a list, and no splitting happens in this class.
     */
    private String imgs;
    private String dynamicId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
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

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
}
