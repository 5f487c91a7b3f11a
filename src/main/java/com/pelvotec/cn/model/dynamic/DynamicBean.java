/*
 * Holds one post in a feed: author details, text, media (an image list or a video with a cover),
 * counts, flags, topics and two optional nested records. Besides plain getters and setters,
 * getItemType derives a view type from video and imgArr, so changing either field changes how the
 * item is classified. Unset object fields are null, ints 0 and booleans false. DonateInfo,
 * FishBossInfo and Topic are static nested holders that a bean refers to through its fields.
 */
package com.pelvotec.cn.model.dynamic;

import java.util.List;

/**
 * Implementing MultiItemEntity lets a multi-type adapter from that library ask each bean for its
 * view type through getItemType.
 */
public class DynamicBean implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private boolean hasDynamic;
    private float proportion;
    private List<String> imgArr;
    /**
     * An int, while homeId below is a String; the two are stored separately and nothing keeps them
     * equal.
     */
    private int dynamicHomeId;
    private int commentCount;
    private String id;
    /**
     * Null unless setFishBoss runs, so readers must check before calling its getters.
     */
    private FishBossInfo fishBoss;
    private String nickname;
    private boolean topHot;
    private String avatar;
    /**
     * Kept beside avatar as a second field; neither getter reads the other.
     */
    private String avator;
    private int sex;
    private int age;
    private String gradeIcon;
    private String nobleId;
    private String nameplate;
    private String androidMedalImg;
    private String userId;
    /**
     * Stored as given; toggling fabulous does not adjust this count.
     */
    private int supportCount;
    private boolean live;
    private boolean own;
    private boolean follow;
    private String content;
    private String createTime;
    private boolean fabulous;
    /**
     * Null until setTopics runs; the getter returns the stored list itself, not a copy.
     */
    private List<Topic> topics;
    private String homeId;
    private String video;
    private String coverImg;
    /**
     * Null until set; getDonateInfo().getGiftCount() throws if it was never assigned.
     */
    private DonateInfo donateInfo;

    public boolean isHasDynamic() {
        return hasDynamic;
    }

    public void setHasDynamic(boolean hasDynamic) {
        this.hasDynamic = hasDynamic;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }

    public int getDynamicHomeId() {
        return dynamicHomeId;
    }

    public void setDynamicHomeId(int dynamicHomeId) {
        this.dynamicHomeId = dynamicHomeId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FishBossInfo getFishBoss() {
        return fishBoss;
    }

    public void setFishBoss(FishBossInfo fishBoss) {
        this.fishBoss = fishBoss;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isTopHot() {
        return topHot;
    }

    public void setTopHot(boolean topHot) {
        this.topHot = topHot;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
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

    public boolean isFabulous() {
        return fabulous;
    }

    public void setFabulous(boolean fabulous) {
        this.fabulous = fabulous;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public DonateInfo getDonateInfo() {
        return donateInfo;
    }

    public void setDonateInfo(DonateInfo donateInfo) {
        this.donateInfo = donateInfo;
    }

    /** 0 text only, 1 one image, 2 several images, 3 a video. */
    @Override
    public int getItemType() {
        // Video wins over images: a bean with video "a" and three images still gives 3, while an
        // empty video string is treated as no video.
        if (video != null && !video.isEmpty()) {
            return 3;
        }
        // Null and empty image lists both give 0, so a bean with video "" and imgArr null is type
        // 0.
        if (imgArr == null || imgArr.isEmpty()) {
            return 0;
        }
        // Exactly one image gives 1; any other non-empty size, such as 4, gives 2.
        return imgArr.size() == 1 ? 1 : 2;
    }

    /**
     * giftCount stays 0 until set, so 0 also covers the case where nothing was filled in.
     */
    public static class DonateInfo {

        private int giftCount;

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }
    }

    /**
     * All five fields are plain strings; stopTime is not parsed and attrUrl is not checked here.
     */
    public static class FishBossInfo {

        private String img;
        private String remark;
        private String title;
        private String attrUrl;
        private String stopTime;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAttrUrl() {
            return attrUrl;
        }

        public void setAttrUrl(String attrUrl) {
            this.attrUrl = attrUrl;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }
    }

    /**
     * topicId is an int, unlike the String id on DynamicBean, and each bean refers to these
     * through its topics list.
     */
    public static class Topic {

        private String title;
        private int topicId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }
    }
}
