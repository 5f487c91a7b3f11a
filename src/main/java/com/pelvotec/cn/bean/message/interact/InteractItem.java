/*
 * Holds one interaction message: the acting user in the nested UserInfo, a title and content, a
 * dynamicId, unread and mutual flags, a list of RemindUser entries, and reply fields. Both the
 * outer class and UserInfo are plain holders, and no field is ever derived from another.
 */
package com.pelvotec.cn.bean.message.interact;

import com.pelvotec.cn.model.message.RemindUser;
import java.util.List;

public class InteractItem {

    /**
     * userInfo is null until set, so callers must check it before they read the nickname or
     * avator.
     */
    private UserInfo userInfo;
    private boolean unread;
    private String createTime;
    private String title;
    private boolean mutual;
    private String content;
    private String dynamicId;
    /**
     * reminds stays null rather than empty until it is set, so a loop over it needs a null check
     * first.
     */
    private List<RemindUser> reminds;
    /**
     * replyContentType and radioType are int codes whose meanings are not defined here, and both
     * read 0 when never set.
     */
    private int replyContentType;
    /**
     * replyContent is stored as text alongside its type code, and nothing here ties one to the
     * other.
     */
    private String replyContent;
    private int radioType;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMutual() {
        return mutual;
    }

    public void setMutual(boolean mutual) {
        this.mutual = mutual;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public List<RemindUser> getReminds() {
        return reminds;
    }

    public void setReminds(List<RemindUser> reminds) {
        this.reminds = reminds;
    }

    public int getReplyContentType() {
        return replyContentType;
    }

    public void setReplyContentType(int replyContentType) {
        this.replyContentType = replyContentType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getRadioType() {
        return radioType;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    /**
     * UserInfo is a static nested class, so it can be built without an InteractItem, and all three
     * of its fields are Strings.
     */
    public static class UserInfo {

        private String userId;
        private String nickname;
        private String avator;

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

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }
    }
}
