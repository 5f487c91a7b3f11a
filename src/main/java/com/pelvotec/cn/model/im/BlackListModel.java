/*
 * Wraps a list of Record entries, where each Record holds one listed user's profile data through
 * getters and setters. The outer class does nothing but store and hand back that list.
 */
package com.pelvotec.cn.model.im;

import java.util.List;

public class BlackListModel {

    /**
     * Stays null until setRecords runs, so callers reading it should check for null before
     * iterating.
     */
    private List<Record> records;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * model.
     */
    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }

    /**
     * Static nested, so a Record can be created without an instance of BlackListModel.
     */
    public static class Record {

        private String userId;
        private String nickname;
        private String number;
        private String avator;
        /**
         * sex and age are primitives and read 0 when unset; no range is checked.
         */
        private int sex;
        private int age;
        private String gradeIcon;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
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

        public String getGradeIcon() {
            return gradeIcon;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }
    }
}
