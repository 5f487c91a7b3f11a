/*
 * Describes one entry in a ranking list: a user summary and the value the user is ranked by. The
 * nested static UserInfo holds a visibility flag, sex, avatar, id, nickname, grade id and icon,
 * plus the integers sexX and ageX. The rank value is a String, so a caller must parse it before
 * sorting entries numerically.
 */
package com.pelvotec.cn.entity.rank;

public class RankItem {

    /**
     * This field's type is the nested RankItem.UserInfo declared below, not either of the other
     * classes named UserInfo.
     */
    private UserInfo userInfo;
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
     * Because it is static, it can be created on its own and attached with setUserInfo.
     */
    public static class UserInfo {

        private boolean rankInvisible;
        /**
         * sex is a String while sexX is an int; they are separate fields and neither is derived
         * from the other.
         */
        private String sex;
        private String avator;
        private String userId;
        private String nickname;
        private int gradeId;
        private int sexX;
        private int ageX;
        private String gradeIcon;

        public boolean isRankInvisible() {
            return rankInvisible;
        }

        public void setRankInvisible(boolean rankInvisible) {
            this.rankInvisible = rankInvisible;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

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

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }

        public int getSexX() {
            return sexX;
        }

        public void setSexX(int sexX) {
            this.sexX = sexX;
        }

        public int getAgeX() {
            return ageX;
        }

        public void setAgeX(int ageX) {
            this.ageX = ageX;
        }

        public String getGradeIcon() {
            return gradeIcon;
        }

        public void setGradeIcon(String gradeIcon) {
            this.gradeIcon = gradeIcon;
        }
    }
}
