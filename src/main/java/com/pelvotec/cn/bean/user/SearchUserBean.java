/*
 * Nests the search result types as static classes: SearchUserBean holds DataBean, which holds
 * UserBean. Of the three, only UserBean has fields. Each UserBean carries ids, display fields, sex
 * and age, and live and followed flags, all with plain getters and setters.
 */
package com.pelvotec.cn.bean.user;

public class SearchUserBean {

    /**
     * DataBean declares no fields; it only scopes UserBean, which is reached as
     * SearchUserBean.DataBean.UserBean.
     */
    public static class DataBean {

        public static class UserBean {

            private String userId;
            private String avator;
            private String gradeIcon;
            /**
             * AppConstants.Gender treats a sex of 1 as male and any other value as female, so the
             * default of 0 counts as female there.
             */
            private int sex;
            /**
             * age reads 0 when it is never set, so a missing age can't be told apart from an age
             * of 0.
             */
            private int age;
            private String nameplate;
            private String nickname;
            /**
             * number is a String, so leading zeros and long values are kept exactly as given.
             */
            private String number;
            /**
             * live and followed are primitive booleans and read false when they are never set.
             */
            private boolean live;
            private String signature;
            private boolean followed;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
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

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getNameplate() {
                return nameplate;
            }

            public void setNameplate(String nameplate) {
                this.nameplate = nameplate;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public boolean isLive() {
                return live;
            }

            public void setLive(boolean live) {
                this.live = live;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public boolean isFollowed() {
                return followed;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }
        }
    }
}
