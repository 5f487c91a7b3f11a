/*
 * The outer class has no fields and only namespaces DressUpItem, one dress-up entry with id,
 * image, name, color and a list of DressSpec options. Each DressSpec has an int price, an int
 * validity, a clok flag and a dressUpConfigId string.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class DressListWallModel {

    public static class DressUpItem {

        /**
         * Each entry holds its own options; the list stays null until set.
         */
        private List<DressUpItem.DressSpec> specList;
        private int dressUpId;
        private String dressUpImg;
        private String dressUpName;
        /**
         * color is stored as a String, not as a parsed color int.
         */
        private String color;

        public List<DressUpItem.DressSpec> getSpecList() {
            return specList;
        }

        public void setSpecList(List<DressUpItem.DressSpec> specList) {
            this.specList = specList;
        }

        public int getDressUpId() {
            return dressUpId;
        }

        public void setDressUpId(int dressUpId) {
            this.dressUpId = dressUpId;
        }

        public String getDressUpImg() {
            return dressUpImg;
        }

        public void setDressUpImg(String dressUpImg) {
            this.dressUpImg = dressUpImg;
        }

        public String getDressUpName() {
            return dressUpName;
        }

        public void setDressUpName(String dressUpName) {
            this.dressUpName = dressUpName;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Static nested, so an instance needs no enclosing DressUpItem and can be created
         * directly.
         */
        public static class DressSpec {
        private int validity;

            /**
             * This price is an int, while DressOrderData's items hold price as a String, so
             * copying between the two needs a conversion.
             */
            private int price;
            private boolean clok;
            private String dressUpConfigId;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public boolean isClok() {
                return clok;
            }

            public void setClok(boolean clok) {
                this.clok = clok;
            }

            public String getDressUpConfigId() {
                return dressUpConfigId;
            }

            public void setDressUpConfigId(String dressUpConfigId) {
                this.dressUpConfigId = dressUpConfigId;
            }

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }
    }
    }
}
