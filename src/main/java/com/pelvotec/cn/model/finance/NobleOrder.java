/*
 * Pairs a user's noble status with a noble record, and defines nested types that NobleDetail
 * extends or is extended by. The userNobleInfoVo field is typed as the subclass
 * NobleDetail.UserNobleInfo, not the UserNobleInfoVo declared here, so it always carries price and
 * give as well.
 */
package com.pelvotec.cn.model.finance;

public class NobleOrder {

    /**
     * Typed as the NobleDetail subclass, so any value stored here also carries price and give.
     */
    private NobleDetail.UserNobleInfo userNobleInfoVo;
    private TbNoble tbNoble;

    public NobleDetail.UserNobleInfo getUserNobleInfoVo() {
        return userNobleInfoVo;
    }

    public void setUserNobleInfoVo(NobleDetail.UserNobleInfo userNobleInfoVo) {
        this.userNobleInfoVo = userNobleInfoVo;
    }

    public TbNoble getTbNoble() {
        return tbNoble;
    }

    public void setTbNoble(TbNoble tbNoble) {
        this.tbNoble = tbNoble;
    }

    /**
     * Base of NobleDetail.NoblePrivilege, which adds its own fields to this img.
     */
    public static class NobleItem {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Extends NobleDetail.NobleInfo, so besides title and id it carries icon, iconSecond,
     * headFrame, cardPreview and medal.
     */
    public static class TbNoble extends NobleDetail.NobleInfo {

        private String title;
        private String id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Keeps leftDay, validity and nobleExpire as strings with no parsing, and type as an int that
     * is 0 until set.
     */
    public static class UserNobleInfoVo {

        private int type;
        private String leftDay;
        private String validity;
        private String giving;
        private String nobleExpire;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLeftDay() {
            return leftDay;
        }

        public void setLeftDay(String leftDay) {
            this.leftDay = leftDay;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getGiving() {
            return giving;
        }

        public void setGiving(String giving) {
            this.giving = giving;
        }

        public String getNobleExpire() {
            return nobleExpire;
        }

        public void setNobleExpire(String nobleExpire) {
            this.nobleExpire = nobleExpire;
        }
    }
}
