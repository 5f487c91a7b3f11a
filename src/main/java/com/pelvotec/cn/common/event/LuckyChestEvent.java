package com.pelvotec.cn.common.event;

/** Lucky chest shown or hidden, with its page url. */
public class LuckyChestEvent {
    private boolean show;
    private String url;

    public LuckyChestEvent(boolean show) {
        this.show = show;
    }

    public LuckyChestEvent(boolean show, String url) {
        this.show = show;
        this.url = url;
    }

    public boolean isShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}
