/*
 * Banner entry bean with thirteen fields, each with a getter and setter. Six are ints (urlType,
 * viewType, localType, localMipmap, eventType, actionType), four are booleans (select, halfScreen,
 * fullScreen, showTitle) and three are Strings (parameter, url, title). BaseInfo reuses this type
 * for its startup image. No method derives or checks values.
 */
package com.pelvotec.cn.db.entity;

public class BannerItem {

    private int urlType;
    private String parameter;
    private int viewType;
    /**
     * select is plain state that defaults to false. Only setSelect changes it.
     */
    private boolean select;
    /**
     * Defaults to 0, so an item matches LOCAL_TYPE_USER_GIFT only after setLocalType(1) has run.
     */
    private int localType;
    /**
     * localMipmap is an int, separate from the String url; the class does not choose between them.
     */
    private int localMipmap;
    private String url;
    private int eventType;
    /**
     * halfScreen and fullScreen are independent booleans. Both can be true or both false, and
     * nothing here picks one.
     */
    private boolean halfScreen;
    private boolean fullScreen;
    private int actionType;
    private String title;
    /**
     * showTitle is separate from title, so a title can be stored while showTitle stays false.
     */
    private boolean showTitle;

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getLocalMipmap() {
        return localMipmap;
    }

    public void setLocalMipmap(int localMipmap) {
        this.localMipmap = localMipmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isHalfScreen() {
        return halfScreen;
    }

    public void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /** localType of a banner item the app adds itself (the user's gift package). */
    public static final int LOCAL_TYPE_USER_GIFT = 1;
}
