/*
 * The outer class has no fields and only namespaces DressUpSummary, the state of one dress-up
 * item. Besides the display fields shared with the list models, each summary has activate, used
 * and status flags, an int validity, activation and expiration times kept as Strings, and a
 * dressUpKnapsackId.
 */
package com.pelvotec.cn.user.profile;

public class DressUpModel {

    public static class DressUpSummary {

        private int dressUpId;
        private String dressUpImg;
        private String dressUpName;
        private String color;
        /**
         * activate, used and status are three separate booleans. Nothing here links them, so each
         * one must be set on its own.
         */
        private boolean activate;
        private int validity;
        /**
         * Times stay as Strings with no parsing or comparison in this class, so any expiry check
         * has to parse them first.
         */
        private String expirationDateTime;
        private boolean used;
        private String activateDateTime;
        private boolean status;
        /**
         * dressUpKnapsackId and dressUpId are separate int fields, and one must not be used in
         * place of the other.
         */
        private int dressUpKnapsackId;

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

        public boolean isActivate() {
            return activate;
        }

        public void setActivate(boolean activate) {
            this.activate = activate;
        }

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }

        public String getExpirationDateTime() {
            return expirationDateTime;
        }

        public void setExpirationDateTime(String expirationDateTime) {
            this.expirationDateTime = expirationDateTime;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public String getActivateDateTime() {
            return activateDateTime;
        }

        public void setActivateDateTime(String activateDateTime) {
            this.activateDateTime = activateDateTime;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getDressUpKnapsackId() {
            return dressUpKnapsackId;
        }

        public void setDressUpKnapsackId(int dressUpKnapsackId) {
            this.dressUpKnapsackId = dressUpKnapsackId;
        }
    }
}
