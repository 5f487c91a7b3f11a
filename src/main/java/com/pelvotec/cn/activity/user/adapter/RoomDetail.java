/*
 * Plain data holder for a room's title, cover, tag, host and notice strings, with a getter and
 * setter for each and no logic or validation. Every field stays null until its setter is called.
 */
package com.pelvotec.cn.activity.user.adapter;

public class RoomDetail {

    private String title;
    private String cover;
    private String tag;
    private String host;
    private String notice;


    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getNotice() {
        return notice;
    }

    public String getCover() {
        return cover;
    }

    public String getHost() {
        return host;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
