/*
 * Represents one row of a room list for a multi-type RecyclerView adapter from the
 * BaseRecyclerViewAdapterHelper library. That adapter calls getItemType to choose a row layout.
 * The other fields are plain values that pass through their accessors with no checks and no
 * defaults beyond Java's null, false and 0.
 */
package com.pelvotec.cn.message;

import java.util.List;

public class RoomItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    private String homeHead;
    private String headFrame;
    private boolean pking;
    private String tagUrl;
    private String homeNumber;
    private String homeName;
    private String homeCharm;
    private boolean pwd;
    private String id;
    /**
     * Raw List, so the element type is unchecked: setUserList stores any list, and a wrong element
     * type shows up only when a caller casts an element it reads back.
     */
    private List userList;
    private String hostAvator;
    private String hostName;
    private String homeImg;
    private String homeDesc;
    private String homeUserName;
    private boolean divider;

    public String getHomeHead() {
        return homeHead;
    }

    public void setHomeHead(String homeHead) {
        this.homeHead = homeHead;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public boolean isPking() {
        return pking;
    }

    public void setPking(boolean pking) {
        this.pking = pking;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeCharm() {
        return homeCharm;
    }

    public void setHomeCharm(String homeCharm) {
        this.homeCharm = homeCharm;
    }

    public boolean isPwd() {
        return pwd;
    }

    public void setPwd(boolean pwd) {
        this.pwd = pwd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List getUserList() {
        return userList;
    }

    public void setUserList(List userList) {
        this.userList = userList;
    }

    public String getHostAvator() {
        return hostAvator;
    }

    public void setHostAvator(String hostAvator) {
        this.hostAvator = hostAvator;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHomeImg() {
        return homeImg;
    }

    public void setHomeImg(String homeImg) {
        this.homeImg = homeImg;
    }

    public String getHomeDesc() {
        return homeDesc;
    }

    public void setHomeDesc(String homeDesc) {
        this.homeDesc = homeDesc;
    }

    public String getHomeUserName() {
        return homeUserName;
    }

    public void setHomeUserName(String homeUserName) {
        this.homeUserName = homeUserName;
    }

    /**
     * This boolean getter uses the get prefix, unlike isPking and isPwd, so code that looks for
     * isDivider will not find it.
     */
    public boolean getDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    /** 1 is the day-rank header row, 2 a room. */
    private int itemType = 2;
    /**
     * ownerType has no initializer, so it reads 0 until setOwnerType is called; this class gives
     * no meaning to any value.
     */
    private int ownerType;

    /**
     * Only the field initializer assigns itemType and no setter exists here, so every RoomItem
     * built through its constructor and setters returns 2; these methods cannot produce 1.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }
}
