/*
 * Holds one gift notice as plain fields: the sender data in GiftUserData, the gift in GiftItem, a
 * radio-hall flag and a home number. Each getter returns the value last set through its setter, or
 * the type's default when none was, and nothing is validated. The gift count here is an int, while
 * BannerConfig.Gift and ActiveNotice keep their counts as strings.
 */
package com.pelvotec.cn.message;

public class GiftNotice {

    /**
     * May be null; read the nickname and avatar only after a null check.
     */
    private GiftUserData userData;
    /**
     * May be null; it carries the sender's name and avatar again, apart from userData.
     */
    private GiftItem giftItem;
    /**
     * Defaults to false when unset.
     */
    private boolean radioHall;
    /**
     * Kept as a string, so leading zeros or letters pass through unchanged.
     */
    private String homeNumber;

    public GiftUserData getUserData() {
        return userData;
    }

    public void setUserData(GiftUserData userData) {
        this.userData = userData;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    public boolean isRadioHall() {
        return radioHall;
    }

    public void setRadioHall(boolean radioHall) {
        this.radioHall = radioHall;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    /**
     * Gift data plus a sender name and avatar that are set apart from GiftUserData, so the two
     * copies can differ.
     */
    public static class GiftItem {

        private String userAvator;
        private String userName;
        private String giftImg;
        /**
         * An int count, 0 when unset; no lower bound is checked.
         */
        private int giftNum;
        /**
         * Any int is accepted; this class gives no meaning to its values.
         */
        private int type;
        /**
         * Plain string that may be null.
         */
        private String magicalName;
        /**
         * Held as an int, not a boolean, so callers compare it against the number they expect
         * rather than testing it as true or false.
         */
        private int isBarrage;
        private String giftName;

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

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMagicalName() {
            return magicalName;
        }

        public void setMagicalName(String magicalName) {
            this.magicalName = magicalName;
        }

        public int getIsBarrage() {
            return isBarrage;
        }

        public void setIsBarrage(int isBarrage) {
            this.isBarrage = isBarrage;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }

    /**
     * The sender part: avatar, nickname and an int nobleId.
     */
    public static class GiftUserData {

        private String avator;
        private String nickname;
        /**
         * Plain int that is 0 until set.
         */
        private int nobleId;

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

        public int getNobleId() {
            return nobleId;
        }

        public void setNobleId(int nobleId) {
            this.nobleId = nobleId;
        }
    }
}
