/*
 * Holds one notice: its title, content, url, an unread flag and two time values. Both createDate
 * and createTime are kept as plain text.
 */
package com.pelvotec.cn.bean.message;

import java.io.Serializable;

/** Serializable: the notice list hands it to the detail page (CommonActivity 25) through the router. */
public class NoticeItem implements Serializable {

    /**
     * Every field is a String or a boolean, so the whole object serializes without any extra
     * handling.
     */
    private String content;
    /**
     * unread is a primitive boolean, so it reads false when no value was ever set.
     */
    private boolean unread;
    private String title;
    /**
     * createDate and createTime are separate fields that this class never links or parses; each
     * one is returned exactly as it was set.
     */
    private String createDate;
    private String url;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
