/*
 * Carries an authentication status made of three parts: a userRealNameState int, one nested Info
 * record and a list of Dict entries. Info holds a status int, a remark and the fields otherFans,
 * wechat and live. Each Dict pairs a value with a display label and a check flag.
 */
package com.pelvotec.cn.model.anchor;

import java.util.List;

public class AnchorAuthStatusModel {

    /**
     * userRealNameState and Info.status are both plain ints; no codes are defined here, and each
     * reads 0 until set.
     */
    private int userRealNameState;
    private Info info;
    /**
     * dict is null until setDict is called; the getter returns the stored list itself, so edits to
     * it, including toggling an entry's check, show through this model.
     */
    private List<Dict> dict;

    public int getUserRealNameState() {
        return userRealNameState;
    }

    public void setUserRealNameState(int userRealNameState) {
        this.userRealNameState = userRealNameState;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Dict> getDict() {
        return dict;
    }

    public void setDict(List<Dict> dict) {
        this.dict = dict;
    }

    /**
     * check can be changed through setCheck, so one Dict can be flipped in place without
     * rebuilding the list.
     */
    public static class Dict {

        private boolean check;
        private String value;
        private String label;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class Info {

        private int otherFans;
        private String wechat;
        private boolean live;
        private int status;
        private String remark;

        public int getOtherFans() {
            return otherFans;
        }

        public void setOtherFans(int otherFans) {
            this.otherFans = otherFans;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public boolean isLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
