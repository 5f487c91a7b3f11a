/*
 * Holds a raw-typed records list and a nested DressUpItem with image, name, validity, an
 * activation flag and two time strings. Because records has no element type, reading it yields
 * Object and each element must be cast.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class DressUpModels {

    /**
     * A raw List means the compiler checks nothing about its elements, so a wrong cast fails only
     * at run time, with a ClassCastException.
     */
    private List records;

    public List getRecords() {
        return records;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    /**
     * A smaller view of an item than DressUpModel's summary: it has no id, color, used or status
     * fields.
     */
    public static class DressUpItem {

        private String dressUpImg;
        private String dressUpName;
        private int validity;
        private boolean activate;
        private String expirationDateTime;
        private String activateDateTime;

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

        public int getValidity() {
            return validity;
        }

        public void setValidity(int validity) {
            this.validity = validity;
        }

        public boolean isActivate() {
            return activate;
        }

        public void setActivate(boolean activate) {
            this.activate = activate;
        }

        public String getExpirationDateTime() {
            return expirationDateTime;
        }

        public void setExpirationDateTime(String expirationDateTime) {
            this.expirationDateTime = expirationDateTime;
        }

        public String getActivateDateTime() {
            return activateDateTime;
        }

        public void setActivateDateTime(String activateDateTime) {
            this.activateDateTime = activateDateTime;
        }
    }
}
