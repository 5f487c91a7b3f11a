/*
 * Extends DynamicDetailModel, so on top of the inherited id, userId, follow, code and msg it adds
 * author details, counts, text, media links and an int type for a single post. All state sits in
 * plain fields with getters and setters, and no method computes or checks anything. Unset ints
 * stay 0, booleans false, and Strings and the list null. DynamicDetailInfo and its GiftInfo are
 * nested static holders that need no DynamicCounts instance.
 */
package com.pelvotec.cn.model.detail;

import java.util.List;

public class DynamicCounts extends com.pelvotec.cn.model.common.DynamicDetailModel {

    private boolean fabulous;
    /**
     * supportCount is stored as given; nothing here keeps it in step with the fabulous flag.
     */
    private int supportCount;
    private String nickname;
    /**
     * Stays 0.0f when never set; nothing here computes or bounds it.
     */
    private float proportion;
    private List<String> imgArr;
    private String avatar;
    /**
     * Kept apart from avatar; neither getter falls back to the other, so callers must read
     * whichever one their data fills.
     */
    private String avator;
    private int commentCount;
    private int sex;
    private int age;
    private String gradeIcon;
    private String nobleId;
    private String nameplate;
    private String androidMedalImg;
    private boolean live;
    private boolean own;
    private String content;
    private String createTime;
    private String coverImg;
    private String video;
    private String homeId;
    /**
     * Plain stored value, not derived from video or imgArr the way DynamicBean.getItemType derives
     * its type.
     */
    private int type;

    public boolean isFabulous() {
        return fabulous;
    }

    public void setFabulous(boolean fabulous) {
        this.fabulous = fabulous;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object; it
     * is null if never set.
     */
    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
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

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getAndroidMedalImg() {
        return androidMedalImg;
    }

    public void setAndroidMedalImg(String androidMedalImg) {
        this.androidMedalImg = androidMedalImg;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Declares no fields of its own and only encloses GiftInfo.
     */
    public static class DynamicDetailInfo {

        /**
         * Holds a single avator string and, being static, can be created without any outer
         * instance.
         */
        public static class GiftInfo {

            private String avator;

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }
        }
    }
}
