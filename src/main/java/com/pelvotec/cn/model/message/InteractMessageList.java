/*
 * Wraps a list of interaction entries and also declares a nested InteractItem with a nested
 * UserInfo. The wrapped list holds the InteractItem type from
 * com.pelvotec.cn.bean.message.interact, not the nested class declared here, so the two cannot be
 * swapped without changing the list's type. Fields stay at their Java defaults until set.
 */
package com.pelvotec.cn.model.message;

import java.util.List;

public class InteractMessageList {

    /**
     * Stays null until setList runs; the getter returns this same reference and does not copy it.
     */
    private List<com.pelvotec.cn.bean.message.interact.InteractItem> list;

    public List<com.pelvotec.cn.bean.message.interact.InteractItem> getList() {
        return list;
    }

    public void setList(List<com.pelvotec.cn.bean.message.interact.InteractItem> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no enclosing InteractMessageList; this type is distinct
     * from the list's element type above.
     */
    public static class InteractItem {

        /**
         * Null until set, so reading fields through getUserInfo needs a null check first.
         */
        private InteractItem.UserInfo userInfo;
        /**
         * replyContent and content are separate strings; each is set on its own.
         */
        private String replyContent;
        private String content;
        private String title;
        private String createTime;
        /**
         * Reads false until set, so an entry built without this value counts as read.
         */
        private boolean unread;
        private String dynamicId;

        public InteractItem.UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(InteractItem.UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isUnread() {
            return unread;
        }

        public void setUnread(boolean unread) {
            this.unread = unread;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(String dynamicId) {
            this.dynamicId = dynamicId;
        }

        /**
         * Holds the id, nickname and avatar of the user linked to an InteractItem, all strings
         * that stay null until set.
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
}
