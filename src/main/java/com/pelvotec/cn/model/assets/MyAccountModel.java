/*
 * The outer class has no fields or methods of its own. It only scopes the nested Item, a
 * selectable entry that pairs diamond and charm values with a money value.
 */
package com.pelvotec.cn.model.assets;

public class MyAccountModel {

    /**
     * Item is static, so it can be created without any MyAccountModel instance.
     */
    public static class Item {

        private int itemId;
        private int diamondValue;
        /**
         * moneyValue is a String while the other values are ints, so its text is kept exactly as
         * given.
         */
        private String moneyValue;
        private int charmValue;
        private boolean select;

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getDiamondValue() {
            return diamondValue;
        }

        public void setDiamondValue(int diamondValue) {
            this.diamondValue = diamondValue;
        }

        public String getMoneyValue() {
            return moneyValue;
        }

        public void setMoneyValue(String moneyValue) {
            this.moneyValue = moneyValue;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
