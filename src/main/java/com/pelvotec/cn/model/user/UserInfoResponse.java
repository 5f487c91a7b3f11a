/*
 * Adds a dictionary list, a detail object and a real-name state to the inherited UserInfo fields.
 * DictItem entries pair a label with an int value and a check flag. UserDetail holds fan, status,
 * user id and contact fields. Only getDict and some string getters in the nested types replace
 * missing values; getInfo can return null.
 */
package com.pelvotec.cn.model.user;

import java.util.ArrayList;

public class UserInfoResponse extends com.pelvotec.cn.user.profile.UserInfo {

    private ArrayList<DictItem> dict;

    private UserDetail info;

    private int userRealNameState;

    public ArrayList<DictItem> getDict() {
        // Never null. An unset list gives a new empty list on each call, and additions to it are
        // not kept.
        return dict == null ? new ArrayList<>() : dict;
    }

    public UserDetail getInfo() {
        // Can return null when no detail was set, so callers need to check before using it.
        return info;
    }

    public int getUserRealNameState() {
        return userRealNameState;
    }

    public void setDict(ArrayList<DictItem> dict) {
        this.dict = dict;
    }

    public void setInfo(UserDetail info) {
        this.info = info;
    }

    public void setUserRealNameState(int userRealNameState) {
        this.userRealNameState = userRealNameState;
    }

    public static class DictItem {
        private boolean check;
        private String label;
        private int value;

        public String getLabel() {
            // Returns an empty string instead of null when the label is unset.
            return label == null ? "" : label;
        }

        public int getValue() {
            return value;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Of its strings, only specialtyId and wechat fall back to an empty string; remark can still
     * be null.
     */
    public static class UserDetail {

        private int otherFans;

        private String remark;

        private String specialtyId;

        private int status;

        private int userId;

        private String wechat;

        /**
         * Named isLive but read through isLive() and written through setLive, so its accessors
         * drop the prefix just as ExchangeItem's isSelect does.
         */
        private boolean isLive;

        public int getOtherFans() {
            return otherFans;
        }

        public String getRemark() {
            return remark;
        }

        public String getSpecialtyId() {
            return specialtyId == null ? "" : specialtyId;
        }

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }

        public String getWechat() {
            return wechat == null ? "" : wechat;
        }

        public boolean isLive() {
            return isLive;
        }

        public void setLive(boolean live) {
            isLive = live;
        }

        public void setOtherFans(int otherFans) {
            this.otherFans = otherFans;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSpecialtyId(String specialtyId) {
            this.specialtyId = specialtyId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }

}
