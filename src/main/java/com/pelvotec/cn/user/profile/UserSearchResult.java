/*
 * Mutable record for one user entry in a list result: a nested user record plus top-level visit
 * time, follow flag, picture, nickname, int user id and number. The nested class shares its simple
 * name with the Realm-backed UserInfo of this package and shadows it here, so within this file
 * UserInfo means the plain nested type, which is not stored in Realm.
 */
package com.pelvotec.cn.user.profile;

public class UserSearchResult {

    /**
     * Null until set; the nested record and the top-level user fields are filled independently, so
     * either may be present without the other.
     */
    private UserInfo userInfo;
    private String visitTime;
    private boolean followed;
    private String avator;
    private String nickname;
    /**
     * userId is an int here but a string key in the persisted UserInfo, so matching the two needs
     * a conversion such as String.valueOf.
     */
    private int userId;
    private String number;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Static, so it can be built on its own without an enclosing UserSearchResult instance.
     */
    public static class UserInfo {

        private String avator;
        private String nickname;
        /**
         * number is an int in this nested record but a String on the outer result, so the two
         * cannot be compared directly.
         */
        private int number;
        private int userId;
        private boolean roomInvisible;
        private int sex;
        private int age;
        private String gradeIcon;
        private String nobleId;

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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public boolean isRoomInvisible() {
            return roomInvisible;
        }

        public void setRoomInvisible(boolean roomInvisible) {
            this.roomInvisible = roomInvisible;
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

        public String getNobleId() {
            return nobleId;
        }

        public void setNobleId(String nobleId) {
            this.nobleId = nobleId;
        }
    }
}
