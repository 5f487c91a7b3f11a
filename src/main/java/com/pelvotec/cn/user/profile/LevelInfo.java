/*
 * Mutable holder for one level's values: experience reached, experience at which the level ends, a
 * title, an icon and a separate text value; nothing here relates the numbers.
 */
package com.pelvotec.cn.user.profile;

public class LevelInfo {

    private int endExperience;
    private int userExperience;
    private String title;
    private String icon;
    /**
     * Unlike the two int experience fields this is text, so it cannot be compared with or added to
     * them without parsing.
     */
    private String lastEXP;

    public int getEndExperience() {
        return endExperience;
    }

    public void setEndExperience(int endExperience) {
        this.endExperience = endExperience;
    }

    public int getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(int userExperience) {
        this.userExperience = userExperience;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastEXP() {
        return lastEXP;
    }

    public void setLastEXP(String lastEXP) {
        this.lastEXP = lastEXP;
    }
}
