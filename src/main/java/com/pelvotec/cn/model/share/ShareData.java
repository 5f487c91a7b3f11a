package com.pelvotec.cn.model.share;

public class ShareData {

    private int share_type;
    private String share_url;
    private String share_title;
    private String share_imageUrl;
    private String share_content;

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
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

    public String getShare_imageUrl() {
        return share_imageUrl;
    }

    public void setShare_imageUrl(String share_imageUrl) {
        this.share_imageUrl = share_imageUrl;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public ShareData() {
    }

    public ShareData(int share_type, String share_content, String share_imageUrl, String share_title, String share_url) {
        this.share_type = share_type;
        this.share_content = share_content;
        this.share_imageUrl = share_imageUrl;
        this.share_title = share_title;
        this.share_url = share_url;
    }
}
