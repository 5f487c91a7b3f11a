/*
 * Extends NobleOrder with a list of privileges and defines the nested types that NobleOrder's own
 * fields and nested types build on. The two classes reference each other: TbNoble in NobleOrder
 * extends NobleInfo here, NoblePrivilege here extends NobleOrder.NobleItem, and UserNobleInfo here
 * extends NobleOrder.UserNobleInfoVo while also being the type of NobleOrder's userNobleInfoVo
 * field. A NobleDetail therefore carries the order's user info and noble record plus
 * tbNoblePrivilege.
 */
package com.pelvotec.cn.model.finance;

import java.util.List;

public class NobleDetail extends NobleOrder {

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<NoblePrivilege> tbNoblePrivilege;

    public List<NoblePrivilege> getTbNoblePrivilege() {
        return tbNoblePrivilege;
    }

    public void setTbNoblePrivilege(List<NoblePrivilege> tbNoblePrivilege) {
        this.tbNoblePrivilege = tbNoblePrivilege;
    }

    /**
     * Also the base of NobleOrder.TbNoble, so its five image strings appear on every TbNoble too.
     */
    public static class NobleInfo {

        private String iconSecond;
        private String icon;
        private String headFrame;
        private String cardPreview;
        private String medal;

        public String getIconSecond() {
            return iconSecond;
        }

        public void setIconSecond(String iconSecond) {
            this.iconSecond = iconSecond;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getHeadFrame() {
            return headFrame;
        }

        public void setHeadFrame(String headFrame) {
            this.headFrame = headFrame;
        }

        public String getCardPreview() {
            return cardPreview;
        }

        public void setCardPreview(String cardPreview) {
            this.cardPreview = cardPreview;
        }

        public String getMedal() {
            return medal;
        }

        public void setMedal(String medal) {
            this.medal = medal;
        }
    }

    /**
     * Inherits img from NobleOrder.NobleItem, so each privilege has img, icon, title, remark and
     * an int bright.
     */
    public static class NoblePrivilege extends NobleOrder.NobleItem {

        /**
         * An int with no range check; it reads 0 when never set.
         */
        private int bright;
        private String remark;
        private String icon;
        private String title;

        public int getBright() {
            return bright;
        }

        public void setBright(int bright) {
            this.bright = bright;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Adds price and give strings to the type, leftDay, validity, giving and nobleExpire fields
     * inherited from UserNobleInfoVo.
     */
    public static class UserNobleInfo extends NobleOrder.UserNobleInfoVo {

        private String price;
        private String give;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGive() {
            return give;
        }

        public void setGive(String give) {
            this.give = give;
        }
    }
}
