/*
 * Wraps specifList, a list of DressOrderItem options, each with a String price, a clok flag and a
 * dressUpConfigId. It matches DressSpec from the dress list except that it has no validity and
 * holds price as text.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class DressOrderData {

    private List<DressOrderItem> specifList;

    public List<DressOrderItem> getSpecifList() {
        return specifList;
    }

    public void setSpecifList(List<DressOrderItem> specifList) {
        this.specifList = specifList;
    }

    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class DressOrderItem {

        private String price;
        private boolean clok;
        private String dressUpConfigId;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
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
    }
}
