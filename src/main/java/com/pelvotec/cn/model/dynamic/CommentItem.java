/*
 * Models one comment on a post, with its author details, text, a support flag, a reply count and a
 * list of replies. Replies are CommentChild objects, which repeat the author and text fields but
 * carry no id, support flag, count or child list of their own, so this model holds exactly two
 * levels. Every field has a plain getter and setter and nothing is computed or checked.
 */
package com.pelvotec.cn.model.dynamic;

import java.util.List;

public class CommentItem {

    private boolean support;
    /**
     * Stored as received and not computed from child, so it can differ from child.size().
     */
    private int commentCount;
    private String id;
    /**
     * Null until setChild runs, so callers that iterate replies need a null check.
     */
    private List<CommentChild> child;
    private int sex;
    private int age;
    private String gradeIcon;
    private String nobleId;
    /**
     * Only the spelling avator exists on this class and on CommentChild, with no avatar field
     * beside it.
     */
    private String avator;
    private String userId;
    private String nickname;
    private String createTime;
    private String comment;

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list reference, so adding or removing through it changes this comment's
     * replies directly.
     */
    public List<CommentChild> getChild() {
        return child;
    }

    /**
     * Keeps the passed list as is; a later change to that list by the caller shows up here.
     */
    public void setChild(List<CommentChild> child) {
        this.child = child;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Static, so a reply can be built on its own; with no id or child list it cannot point back to
     * its parent or hold further replies.
     */
    public static class CommentChild {

        private int sex;
        private int age;
        private String gradeIcon;
        private String nobleId;
        private String avator;
        private String userId;
        private String nickname;
        private String createTime;
        private String comment;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
