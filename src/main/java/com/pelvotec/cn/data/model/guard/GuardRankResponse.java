/*
 * Paged guard ranking. PagingResponse supplies the list of GuardItem rows, and this class adds a
 * separate MyGuardInfo record. The two nested beans store similar data with different types.
 * GuardItem keeps guardValue as a String and userId as an int. MyGuardInfo keeps guardValue as an
 * int, along with order and guardDays.
 */
package com.pelvotec.cn.data.model.guard;

import com.ixrivex.common_data.j.a.PagingResponse;

import java.util.List;

public class GuardRankResponse extends PagingResponse<GuardRankResponse.GuardItem> {

    /**
     * Null until setMyGuardInfo runs, so readers must check it before use.
     */
    private MyGuardInfo myGuardInfo;

    public MyGuardInfo getMyGuardInfo() {
        return myGuardInfo;
    }

    public void setMyGuardInfo(MyGuardInfo myGuardInfo) {
        this.myGuardInfo = myGuardInfo;
    }

    /**
     * Static nested, so rows are created without an outer GuardRankResponse instance.
     */
    public static class GuardItem {

        private String avator;
        private String nickname;
        /**
         * A String here but an int in MyGuardInfo. Comparing a row with MyGuardInfo needs a
         * conversion.
         */
        private String guardValue;
        private int userId;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGuardValue() {
            return guardValue;
        }

        public void setGuardValue(String guardValue) {
            this.guardValue = guardValue;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Static nested like GuardItem, but it has no userId field.
     */
    public static class MyGuardInfo {

        private String avator;
        private String nickname;
        private int guardValue;
        /**
         * order is an int that reads 0 until set. Nothing here ties it to a position in the list.
         */
        private int order;
        private int guardDays;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getGuardValue() {
            return guardValue;
        }

        public void setGuardValue(int guardValue) {
            this.guardValue = guardValue;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getGuardDays() {
            return guardDays;
        }

        public void setGuardDays(int guardDays) {
            this.guardDays = guardDays;
        }
    }
}
