/*
 * Holds one activity notice as plain fields, each with a getter and setter, plus three nested
 * holders for a gift, a home and a user. No method computes or checks anything: each getter
 * returns the value last set, or null, 0 or false when none was. Some facts come in more than one
 * shape, such as the flat gift fields beside the nested gift and the GiftInfo in pushModel and
 * pushBeanList. Nothing keeps those copies in step, so setting one leaves the others as they were.
 */
package com.pelvotec.cn.message;

import com.pelvotec.cn.model.message.GiftInfo;
import java.util.List;

public class ActiveNotice {

    /**
     * Plain int that is 0 until set; no range is enforced, so a negative or zero limit is stored
     * as given.
     */
    private int bannerLimit;
    /**
     * Any int is accepted; the class attaches no meaning to particular values.
     */
    private int activeType;
    /**
     * The setter keeps the caller's list reference and makes no copy, so later changes to that
     * list show through here; it may also be null or empty.
     */
    private List<GiftInfo> pushBeanList;
    private String giftImg;
    private String activename;
    /**
     * The type is text here, while activeType above is an int; the two fields are separate and
     * neither is derived from the other.
     */
    private String type;
    private String giftName;
    /**
     * The price, and the count and quantity fields below, are held as strings, so parse them
     * before doing arithmetic and be ready for null or non-numeric text.
     */
    private String giftPrice;
    /**
     * A single GiftInfo, kept apart from pushBeanList; setting one does not change the other.
     */
    private GiftInfo pushModel;
    private String userId;
    private String username;
    /**
     * Held as a string, unlike ActiveGift.num, which is an int.
     */
    private String count;
    private String avatar;
    /**
     * Defaults to false when never set.
     */
    private boolean radioHall;
    /**
     * An int, so unlike count and quantity it needs no parsing; it is 0 when unset.
     */
    private int reward_num;
    /**
     * May be null, so read getHomeInfo().getHome_number() only after a null check.
     */
    private ActiveHomeInfo homeInfo;
    /**
     * Plain int that is 0 until set.
     */
    private int planelevel;
    /**
     * May be null; the nickname inside it is separate from the flat username field.
     */
    private ActiveUserInfo userInfo;
    /**
     * May be null; its num is an int, separate from the outer string count and quantity.
     */
    private ActiveGift gift;
    /**
     * Text, not a number; parse it before use.
     */
    private String quantity;

    public int getBannerLimit() {
        return bannerLimit;
    }

    public void setBannerLimit(int bannerLimit) {
        this.bannerLimit = bannerLimit;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public List<GiftInfo> getPushBeanList() {
        return pushBeanList;
    }

    public void setPushBeanList(List<GiftInfo> pushBeanList) {
        this.pushBeanList = pushBeanList;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getActivename() {
        return activename;
    }

    public void setActivename(String activename) {
        this.activename = activename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public GiftInfo getPushModel() {
        return pushModel;
    }

    public void setPushModel(GiftInfo pushModel) {
        this.pushModel = pushModel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isRadioHall() {
        return radioHall;
    }

    public void setRadioHall(boolean radioHall) {
        this.radioHall = radioHall;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public ActiveHomeInfo getHomeInfo() {
        return homeInfo;
    }

    public void setHomeInfo(ActiveHomeInfo homeInfo) {
        this.homeInfo = homeInfo;
    }

    public int getPlanelevel() {
        return planelevel;
    }

    public void setPlanelevel(int planelevel) {
        this.planelevel = planelevel;
    }

    public ActiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ActiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ActiveGift getGift() {
        return gift;
    }

    public void setGift(ActiveGift gift) {
        this.gift = gift;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * The nested gift part: an image, a title and an int count, each set and read as given.
     */
    public static class ActiveGift {

        private String img;
        private String title;
        /**
         * The count as an int, 0 when unset; no lower bound is checked.
         */
        private int num;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Carries only the home number, and keeps it as a string.
     */
    public static class ActiveHomeInfo {

        private String home_number;

        public String getHome_number() {
            return home_number;
        }

        public void setHome_number(String home_number) {
            this.home_number = home_number;
        }
    }

    /**
     * Carries only a nickname string.
     */
    public static class ActiveUserInfo {

        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
