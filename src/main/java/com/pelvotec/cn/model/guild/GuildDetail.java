/*
 * Holds the detail view of one guild as a flat mutable bean with a getter and setter for each of
 * its fields and no logic or validation. The values mix primitives and text: counts such as count
 * are ints, while applyCount, cancelCount and withdrawalCount are strings. Strings stay null, ints
 * read 0 and booleans read false until a setter runs, so readers cannot tell an unset field from a
 * zero or false one.
 */
package com.pelvotec.cn.model.guild;

public class GuildDetail {

    private String icon;
    private String name;
    /**
     * An int here, while GuildHomeItem keeps its guildNumber as a String, so moving a value
     * between the two needs a conversion.
     */
    private int guildNumber;
    private String guildTypeName;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int count;
    private String notice;
    private String introduction;
    private String applyTime;
    /**
     * Primitive int with no value range enforced, so any int set here is kept as given.
     */
    private int status;
    private String dismissDay;
    /**
     * A separate int from guildNumber, and each has its own setter; writing one leaves the other
     * unchanged.
     */
    private int guildId;
    /**
     * These three counts are strings, unlike count above, so comparing or summing them means
     * parsing first.
     */
    private String applyCount;
    private String cancelCount;
    private String withdrawalCount;
    /**
     * The boolean accessors in this class use the is-prefix (isAnchorQualify, isMember, isApply),
     * and each reads false until set.
     */
    private boolean anchorQualify;
    private boolean member;
    /**
     * Primitive int that reads 0 when unset; no set of allowed values is checked.
     */
    private int roleType;
    private boolean apply;
    private String coverImg;
    private String avator;
    private String president;
    private String userId;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(int guildNumber) {
        this.guildNumber = guildNumber;
    }

    public String getGuildTypeName() {
        return guildTypeName;
    }

    public void setGuildTypeName(String guildTypeName) {
        this.guildTypeName = guildTypeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDismissDay() {
        return dismissDay;
    }

    public void setDismissDay(String dismissDay) {
        this.dismissDay = dismissDay;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public String getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public String getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(String cancelCount) {
        this.cancelCount = cancelCount;
    }

    public String getWithdrawalCount() {
        return withdrawalCount;
    }

    public void setWithdrawalCount(String withdrawalCount) {
        this.withdrawalCount = withdrawalCount;
    }

    public boolean isAnchorQualify() {
        return anchorQualify;
    }

    public void setAnchorQualify(boolean anchorQualify) {
        this.anchorQualify = anchorQualify;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
