/*
 * Bean for one room in PK search results. It holds six room strings and seven independent booleans
 * for search and PK state. Each setter changes one field. setSearchWaitState is the only method
 * that moves two flags together.
 */
package com.pelvotec.cn.data.message.pk;

public class PkSearchTarget {

    private String homeId;
    private String homeHead;
    private String homeName;
    private String homeNumber;
    private String tagUrl;
    /**
     * createTime is kept as a String; no parsing or format check happens here.
     */
    private String createTime;
    /**
     * All seven flags default to false until set.
     */
    private boolean search;
    private boolean searchCanApply;
    private boolean searchPKing;
    private boolean searchWaitAccept;
    private boolean reject;
    /**
     * pKing is separate from searchPKing. Each has its own setter, and neither updates the other.
     */
    private boolean pKing;
    private boolean applying;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeHead() {
        return homeHead;
    }

    public void setHomeHead(String homeHead) {
        this.homeHead = homeHead;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public boolean isSearchCanApply() {
        return searchCanApply;
    }

    public void setSearchCanApply(boolean searchCanApply) {
        this.searchCanApply = searchCanApply;
    }

    public boolean isSearchPKing() {
        return searchPKing;
    }

    public void setSearchPKing(boolean searchPKing) {
        this.searchPKing = searchPKing;
    }

    public boolean isSearchWaitAccept() {
        return searchWaitAccept;
    }

    public void setSearchWaitAccept(boolean searchWaitAccept) {
        this.searchWaitAccept = searchWaitAccept;
    }

    public boolean isReject() {
        return reject;
    }

    public void setReject(boolean reject) {
        this.reject = reject;
    }

    public boolean isPKing() {
        return pKing;
    }

    public void setPKing(boolean pKing) {
        this.pKing = pKing;
    }

    public boolean isApplying() {
        return applying;
    }

    public void setApplying(boolean applying) {
        this.applying = applying;
    }

    /**
     * Switches the entry from apply-able to waiting in one call. Afterwards isSearchCanApply
     * returns false and isSearchWaitAccept returns true. The other flags, such as applying and
     * reject, keep their values.
     */
    public void setSearchWaitState() {
        searchCanApply = false;
        searchWaitAccept = true;
    }
}
