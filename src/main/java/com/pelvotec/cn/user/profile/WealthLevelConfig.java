/*
 * Mutable bundle of a list of level entries, a nested user record and two text values. The nested
 * UserInfo shadows the package's Realm UserInfo within this file, and WealthLevel holds one
 * level's id, title, two icons, a long experience threshold and an acquired flag. The code stores
 * what it is given and computes nothing, so a level's acquired flag and the user's experienceValue
 * are not checked against each other here.
 */
package com.pelvotec.cn.user.profile;

import java.util.List;

public class WealthLevelConfig {

    /**
     * setLevelList keeps the caller's list and getLevelList returns it, so order and contents are
     * exactly as supplied; null until set.
     */
    private List<WealthLevel> levelList;
    private UserInfo userInfo;
    private String gradeDesc;
    private String gradeUrl;

    public List<WealthLevel> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<WealthLevel> levelList) {
        this.levelList = levelList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public static class UserInfo {

        /**
         * gradePid is an int stored as given; nothing here ties it to a WealthLevel id.
         */
        private int gradePid;
        private String avator;
        private String gradeIcon;
        /**
         * Both experience values are long, so a comparison such as user.getExperienceValue() >=
         * level.getExperienceValue() needs no cast.
         */
        private long experienceValue;

        public int getGradePid() {
            return gradePid;
        }

        public void setGradePid(int gradePid) {
            this.gradePid = gradePid;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getGradeIcon() {
            return gradeIcon;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }

        public long getExperienceValue() {
            return experienceValue;
        }

        public void setExperienceValue(long experienceValue) {
            this.experienceValue = experienceValue;
        }
    }

    public static class WealthLevel {

        private int id;
        private String title;
        private String textIcon;
        private String icon;
        private long experienceValue;
        /**
         * Set from outside and false until setAcquired is called.
         */
        private boolean acquired;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTextIcon() {
            return textIcon;
        }

        public void setTextIcon(String textIcon) {
            this.textIcon = textIcon;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public long getExperienceValue() {
            return experienceValue;
        }

        public void setExperienceValue(long experienceValue) {
            this.experienceValue = experienceValue;
        }

        public boolean isAcquired() {
            return acquired;
        }

        public void setAcquired(boolean acquired) {
            this.acquired = acquired;
        }
    }
}
