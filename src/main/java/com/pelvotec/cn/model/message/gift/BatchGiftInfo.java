package com.pelvotec.cn.model.message.gift;

import java.util.List;

public class BatchGiftInfo {

    private WorkUserDTO workUserDTO;
    private List giftVOS;

    public WorkUserDTO getWorkUserDTO() {
        return workUserDTO;
    }

    public void setWorkUserDTO(WorkUserDTO workUserDTO) {
        this.workUserDTO = workUserDTO;
    }

    public List getGiftVOS() {
        return giftVOS;
    }

    public void setGiftVOS(List giftVOS) {
        this.giftVOS = giftVOS;
    }

    public static class BlindBoxGift {

        private String giftNum;
        private String giftImg;

        public String getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(String giftNum) {
            this.giftNum = giftNum;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }
    }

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
