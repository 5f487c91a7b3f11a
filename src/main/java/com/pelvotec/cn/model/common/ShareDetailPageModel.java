/*
 * Gathers the fields of a share, a type code, a room id and url, title, content and image strings,
 * with three constructors that fill different subsets of them.
 */
package com.pelvotec.cn.model.common;

public class ShareDetailPageModel {

    private int shareType;
    private String roomId;
    private String share_url;
    private String share_title;
    private String share_content;
    private String share_imageUrl;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_imageUrl() {
        return share_imageUrl;
    }

    public void setShare_imageUrl(String share_imageUrl) {
        this.share_imageUrl = share_imageUrl;
    }

    /**
     * Leaves shareType at 0 and every String field null.
     */
    public ShareDetailPageModel() {
    }

    /**
     * Sets only shareType; roomId and the four share strings stay null until their setters run.
     */
    public ShareDetailPageModel(int shareType) {
        this.shareType = shareType;
    }

    /**
     * The parameter order (content, imageUrl, title, url) differs from the field order, and all
     * four are Strings, so swapped arguments still compile; roomId is never set here and stays
     * null.
     */
    public ShareDetailPageModel(int shareType, String share_content, String share_imageUrl, String share_title, String share_url) {
        this.shareType = shareType;
        this.share_content = share_content;
        this.share_imageUrl = share_imageUrl;
        this.share_title = share_title;
        this.share_url = share_url;
    }
}
