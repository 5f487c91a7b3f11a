/*
 * Carries four strings for a linkable card: an image address, a target URL, a title and content
 * text. It does not extend RealmObject, so Realm does not persist it.
 */
package com.pelvotec.cn.db.model;

public class H5MapInfo {

    private String imgUrl;
    private String url;
    private String title;
    private String content;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
