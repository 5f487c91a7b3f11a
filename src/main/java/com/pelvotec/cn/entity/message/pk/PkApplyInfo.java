/*
 * Represents one PK invitation: the inviting room's head image, name, number and tag image, the
 * creation time, an invite id and a set of state flags. The flags apply, reject, pkIng, pkFinish
 * and invalid are independent booleans. Only setRejectState changes two of them at once, turning
 * an open application into a rejected one.
 */
package com.pelvotec.cn.entity.message.pk;

public class PkApplyInfo {

    private String homeHead;
    private String homeName;
    private String homeNumber;
    private String createTime;
    private String tagUrl;
    /**
     * All five flags start false. Nothing here stops several of them from being true together, so
     * callers decide which state takes priority.
     */
    private boolean apply;
    private boolean reject;
    private boolean pkIng;
    private boolean pkFinish;
    private boolean invalid;
    private String inviteId;
    private int inviteState;

    public String getHomeHead() {
        return homeHead;
    }

    public void setHomeHead(String homeHead) {
        this.homeHead = homeHead;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public boolean isReject() {
        return reject;
    }

    public void setReject(boolean reject) {
        this.reject = reject;
    }

    public boolean isPkIng() {
        return pkIng;
    }

    public void setPkIng(boolean pkIng) {
        this.pkIng = pkIng;
    }

    public boolean isPkFinish() {
        return pkFinish;
    }

    public void setPkFinish(boolean pkFinish) {
        this.pkFinish = pkFinish;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteState(int inviteState) {
        this.inviteState = inviteState;
    }

    /**
     * Moves the invite to the rejected state in one call, so isApply and isReject do not both
     * report true afterwards. It leaves pkIng, pkFinish and invalid unchanged.
     */
    public void setRejectState() {
        apply = false;
        reject = true;
    }
}
