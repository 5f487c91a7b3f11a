/*
 * Combines a boolean flag with a role type, guild status and guild details and ints isQuit and
 * status. All values are stored exactly as set, with no checks or derived fields, and the ints
 * read 0 when never set.
 */
package com.pelvotec.cn.model.guild;

public class FlagResponse {

    private boolean flag;
    private int roleType;
    private int guildStatus;
    /**
     * An int, while guildNumber is a separate String; nothing here relates the two.
     */
    private int guildId;
    private String guildRemark;
    private String guildIcon;
    private String guildName;
    private String guildNumber;
    private String guildIntroduction;
    /**
     * An int, not a boolean, so its getter is getIsQuit rather than an is-style accessor.
     */
    private int isQuit;
    /**
     * Kept apart from guildStatus; the two ints are set independently.
     */
    private int status;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getGuildStatus() {
        return guildStatus;
    }

    public void setGuildStatus(int guildStatus) {
        this.guildStatus = guildStatus;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public String getGuildRemark() {
        return guildRemark;
    }

    public void setGuildRemark(String guildRemark) {
        this.guildRemark = guildRemark;
    }

    public String getGuildIcon() {
        return guildIcon;
    }

    public void setGuildIcon(String guildIcon) {
        this.guildIcon = guildIcon;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    public String getGuildIntroduction() {
        return guildIntroduction;
    }

    public void setGuildIntroduction(String guildIntroduction) {
        this.guildIntroduction = guildIntroduction;
    }

    public int getIsQuit() {
        return isQuit;
    }

    public void setIsQuit(int isQuit) {
        this.isQuit = isQuit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
