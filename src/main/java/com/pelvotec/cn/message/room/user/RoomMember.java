/*
 * Pairs a room member's profile, userInfo, with an author int that reads 0 until set.
 */
package com.pelvotec.cn.message.room.user;

public class RoomMember {

    private UserInfo userInfo;
    private int author;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    /**
     * Extends UserProfile and adds only a String userId; the enclosing userInfo field stays null
     * until setUserInfo is called.
     */
    public static class UserInfo extends com.pelvotec.cn.user.profile.UserProfile {

        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
