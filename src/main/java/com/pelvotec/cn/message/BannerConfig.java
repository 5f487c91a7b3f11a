/*
 * Holds one banner's setup as plain fields: a limit, a background image, a title, and nested
 * holders for a user and a gift. Every getter returns the last value set, or null, 0 or false, and
 * nothing is validated or derived. The avatar and name appear both in UserData and in Gift, and no
 * code links the two copies.
 */
package com.pelvotec.cn.message;

public class BannerConfig {

    /**
     * Plain int that is 0 until set; it has no range check.
     */
    private int bannerLimit;
    /**
     * An int, unlike the string image fields in Gift, so it cannot carry a URL or a path.
     */
    private int bgImg;
    /**
     * May be null; callers must check it before reading the avatar or nickname.
     */
    private UserData userData;
    /**
     * May be null; it holds its own copy of the user's avatar and name.
     */
    private Gift gift;
    private String title;

    public int getBannerLimit() {
        return bannerLimit;
    }

    public void setBannerLimit(int bannerLimit) {
        this.bannerLimit = bannerLimit;
    }

    public int getBgImg() {
        return bgImg;
    }

    public void setBgImg(int bgImg) {
        this.bgImg = bgImg;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The nested gift part, with its own user avatar and name beside the gift's name, price, image
     * and count.
     */
    public static class Gift {

        /**
         * Separate from UserData.avator; setting one does not change the other.
         */
        private String userAvator;
        private String userName;
        private String giftName;
        /**
         * Held as a string, as giftNum is too, so both need parsing before any arithmetic and may
         * be null.
         */
        private String price;
        private String giftImg;
        /**
         * Text rather than an int, unlike GiftNotice.GiftItem.giftNum.
         */
        private String giftNum;

        public String getUserAvator() {
            return userAvator;
        }

        public void setUserAvator(String userAvator) {
            this.userAvator = userAvator;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }
    }

    /**
     * The nested user part, with only an avatar and a nickname.
     */
    public static class UserData {

        private String avator;
        private String nickname;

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
    }
}
