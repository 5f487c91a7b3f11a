/*
 * Holds the payment settings: which payment methods are available, the diamond balance, the user's
 * total recharge, the real-name status and limit, a WeChat app id, and the list of exchange
 * options made of ExchangeItem entries. Only the list and each item's money value have non-null
 * defaults.
 */
package com.pelvotec.cn.model.finance;

import java.util.ArrayList;

public class PaymentConfig {

    /**
     * These four fields are Boolean wrappers rather than primitives, so aliPay, bankCard,
     * realNameStatus and weChat can be null when unset. Unboxing a null getter result, for example
     * in an if condition, throws NullPointerException.
     */
    private Boolean aliPay;

    private Boolean bankCard;

    private int diamond;

    private ArrayList<ExchangeItem> exchangeList;

    /**
     * A double, while the diamond and recharge totals are ints.
     */
    private double realNameLimitAmount;

    private Boolean realNameStatus;

    private int sumUserRecharge;

    private Boolean weChat;

    private String wxAppId;

    private int aPPvxType;

    private int aPPzfbType;

    public Boolean getAliPay() {
        return aliPay;
    }

    public Boolean getBankCard() {
        return bankCard;
    }

    public int getDiamond() {
        return diamond;
    }

    public ArrayList<ExchangeItem> getExchangeList() {
        // Never null. An unset list gives a new empty list on each call, and additions to it are
        // not kept.
        return exchangeList == null ? new ArrayList<>() : exchangeList;
    }

    public double getRealNameLimitAmount() {
        return realNameLimitAmount;
    }

    public Boolean getRealNameStatus() {
        return realNameStatus;
    }

    public int getSumUserRecharge() {
        return sumUserRecharge;
    }

    public Boolean getWeChat() {
        return weChat;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public int getaPPvxType() {
        return aPPvxType;
    }

    public int getaPPzfbType() {
        return aPPzfbType;
    }

    public void setAliPay(Boolean aliPay) {
        this.aliPay = aliPay;
    }

    public void setBankCard(Boolean bankCard) {
        this.bankCard = bankCard;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setExchangeList(ArrayList<ExchangeItem> exchangeList) {
        this.exchangeList = exchangeList;
    }

    public void setRealNameLimitAmount(double realNameLimitAmount) {
        this.realNameLimitAmount = realNameLimitAmount;
    }

    public void setRealNameStatus(Boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setSumUserRecharge(int sumUserRecharge) {
        this.sumUserRecharge = sumUserRecharge;
    }

    public void setWeChat(Boolean weChat) {
        this.weChat = weChat;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setaPPvxType(int aPPvxType) {
        this.aPPvxType = aPPvxType;
    }

    public void setaPPzfbType(int aPPzfbType) {
        this.aPPzfbType = aPPzfbType;
    }

    /**
     * One exchange option: charm, diamond and item id values, a money value kept as a string, and
     * a selection flag.
     */
    public static class ExchangeItem {


        private int charmValue;

        private int diamondValue;

        private int itemId;

        private String moneyValue;

        /**
         * Defaults to false and changes only through setSelect, so it carries selection state with
         * the item.
         */
        private boolean isSelect;

        public int getCharmValue() {
            return charmValue;
        }

        public int getDiamondValue() {
            return diamondValue;
        }

        public int getItemId() {
            return itemId;
        }

        public String getMoneyValue() {
            // Returns "0" when unset, so code that parses the result as a number gets zero instead
            // of failing on null.
            return moneyValue == null ? "0" : moneyValue;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public void setDiamondValue(int diamondValue) {
            this.diamondValue = diamondValue;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setMoneyValue(String moneyValue) {
            this.moneyValue = moneyValue;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
