/*
 * Holds one user's data attached to an event: id and message text, nickname and sex, grade icon,
 * colors and id, display decorations (medal, taillight, nameplate, bubble and its color), and
 * flags for mask, new and birthDay. Every field is a plain stored value with a getter and setter,
 * except msg, which can be set but not read back here. Booleans default to false and ints to 0
 * when never set.
 */
package com.pelvotec.cn.model.user;

public class UserEventData {

    private String userId;
    /**
     * msg has a setter only; code that needs the message text back cannot read it through this
     * class.
     */
    private String msg;
    private boolean mask;
    private String nickname;
    private String nobleId;
    private int sex;
    private String gradeIcon;
    /**
     * gradeWelcomeColor, gradeNicknameColor and bubbleColor are kept as raw text and are never
     * parsed into a color here, so a caller that parses them must handle null or malformed
     * strings.
     */
    private String gradeWelcomeColor;
    private String gradeNicknameColor;
    /**
     * avator and avatar (below) are two independent fields with their own accessors; setting one
     * leaves the other unchanged, so a reader must know which one its source filled.
     */
    private String avator;
    private String androidMedalImg;
    private String androidTaillight;
    /**
     * author and sex are bare ints whose codes this class does not define; an unset one reads 0.
     */
    private int author;
    private String avatar;
    private String nameplate;
    private String bubbleColor;
    private String bubble;
    /**
     * Because the field is named isNew, its accessors are isNew() and setNew(), so anything that
     * derives property names from accessors by the JavaBeans rule sees a property called "new".
     */
    private boolean isNew;
    private int gradeId;
    private boolean birthDay;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getGradeWelcomeColor() {
        return gradeWelcomeColor;
    }

    public void setGradeWelcomeColor(String gradeWelcomeColor) {
        this.gradeWelcomeColor = gradeWelcomeColor;
    }

    public String getGradeNicknameColor() {
        return gradeNicknameColor;
    }

    public void setGradeNicknameColor(String gradeNicknameColor) {
        this.gradeNicknameColor = gradeNicknameColor;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getAndroidMedalImg() {
        return androidMedalImg;
    }

    public void setAndroidMedalImg(String androidMedalImg) {
        this.androidMedalImg = androidMedalImg;
    }

    public String getAndroidTaillight() {
        return androidTaillight;
    }

    public void setAndroidTaillight(String androidTaillight) {
        this.androidTaillight = androidTaillight;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(String bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public boolean isBirthDay() {
        return birthDay;
    }

    public void setBirthDay(boolean birthDay) {
        this.birthDay = birthDay;
    }
}
