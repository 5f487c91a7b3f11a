/*
 * Mutable pair of a nested user record (nickname, picture, int sex and age, grade icon, noble id)
 * and a rank value kept as text, all with plain unchecked accessors.
 */
package com.pelvotec.cn.user.rank;

public class RewardRankItem {

    private UserInfo userInfo;
    /**
     * rankValue is a string, so ordering entries by it needs parsing; compared as text, "9" sorts
     * after "10".
     */
    private String rankValue;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    /**
     * Static nested class, so it can be created without an outer RewardRankItem instance.
     */
    public static class UserInfo {

        private String nickname;
        private String avator;
        /**
         * sex and age default to 0 until set.
         */
        private int sex;
        private int age;
        private String gradeIcon;
        private String nobleId;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getNobleId() {
            return nobleId;
        }

        public void setNobleId(String nobleId) {
            this.nobleId = nobleId;
        }
    }
}
