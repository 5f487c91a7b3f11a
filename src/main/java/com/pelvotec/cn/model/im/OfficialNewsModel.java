/*
 * Holds one news entry with title, send time, summary, image and url, all as strings with a getter
 * and setter each. Every value stays null until set.
 */
package com.pelvotec.cn.model.im;

public class OfficialNewsModel {

    private String title;
    /**
     * Kept as a String here, while ChatMessage stores its send time as a long.
     */
    private String sendTime;
    private String resume;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
