/*
 * Groups one batch of gifts: a WorkUserDTO naming the user by id and nickname, and a list of
 * BlindBoxGift entries. Each entry adds a count, a name and an integer price to the two image
 * strings it inherits from GiftItem.
 */
package com.pelvotec.cn.model.message.gift;

import java.util.List;

public class BatchGiftInfo {

    private WorkUserDTO workUserDTO;
    /**
     * Held by reference exactly as set and may be null or empty, so check both before reading the
     * first entry.
     */
    private List<BlindBoxGift> giftVOS;

    public WorkUserDTO getWorkUserDTO() {
        return workUserDTO;
    }

    public void setWorkUserDTO(WorkUserDTO workUserDTO) {
        this.workUserDTO = workUserDTO;
    }

    public List<BlindBoxGift> getGiftVOS() {
        return giftVOS;
    }

    public void setGiftVOS(List<BlindBoxGift> giftVOS) {
        this.giftVOS = giftVOS;
    }

    /**
     * An entry of giftVOS. It is also a GiftItem, since the first entry is read as one.
     */
    public static class BlindBoxGift extends GiftItem {

        private int giftNum;
        private String giftName;
        /**
         * An int, unlike the string prices in the other gift models, so a total such as price 52 ×
         * giftNum 3 = 156 needs no parsing.
         */
        private int price;

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Base of BlindBoxGift, declared after it, which Java allows; both image fields start as null.
     */
    public static class GiftItem {

        private String giftImg;
        private String floatImg;

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getFloatImg() {
            return floatImg;
        }

        public void setFloatImg(String floatImg) {
            this.floatImg = floatImg;
        }
    }

    /**
     * Holds only an id and a nickname; both stay null until set.
     */
    public static class WorkUserDTO {

        private String userId;
        private String nickname;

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
    }
}
