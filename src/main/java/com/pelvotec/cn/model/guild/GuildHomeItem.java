/*
 * Holds one guild entry of a list as a mutable bean with a getter and setter per field. Only id is
 * a primitive; the other fields are strings that stay null until set.
 */
package com.pelvotec.cn.model.guild;

public class GuildHomeItem {

    private String introduction;
    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int id;
    private String name;
    private String coverImg;
    /**
     * Kept as a String here, while GuildDetail holds guildNumber as an int.
     */
    private String guildNumber;
    private String guildTypeName;
    /**
     * A count stored as text, so numeric use needs parsing by the caller.
     */
    private String userCount;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    public String getGuildTypeName() {
        return guildTypeName;
    }

    public void setGuildTypeName(String guildTypeName) {
        this.guildTypeName = guildTypeName;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
