/*
 * Holds one page of a paged result: the current position, the page count, the total, a next-page
 * flag and the list of records, plus charm, diamond and income totals kept as strings. Some
 * getters replace missing values with defaults, while others return whatever was set.
 */
package com.pelvotec.cn.model;

import java.util.ArrayList;

public class PageData<T> {

    private int current;

    private boolean hasNextPage;

    private int pages;

    private ArrayList<T> records;

    private int size;

    private String sumCharm;

    private String sumDiamond;

    private int total;

    private String totalDiamonds;

    private String totalIncome;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Never returns null. When no list is set, each call returns a new empty list, so items added
     * to that result are not stored in this object.
     */
    public ArrayList<T> getRecords() {
        return records == null ? new ArrayList() : records;
    }

    /** The page's items, as getRecords. */
    public ArrayList<T> getList() {
        return getRecords();
    }

    public int getSize() {
        return size;
    }

    public String getSumCharm() {
        // Returns "0" instead of null when the value is unset, and getSumDiamond does the same.
        // getTotalDiamonds and getTotalIncome have no such default and can return null.
        return sumCharm == null ? "0" : sumCharm;
    }

    public String getSumDiamond() {
        return sumDiamond == null ? "0" : sumDiamond;
    }

    public int getTotal() {
        return total;
    }

    public String getTotalDiamonds() {
        return totalDiamonds;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setRecords(ArrayList<T> records) {
        this.records = records;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSumCharm(String sumCharm) {
        this.sumCharm = sumCharm;
    }

    public void setSumDiamond(String sumDiamond) {
        this.sumDiamond = sumDiamond;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalDiamonds(String totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }
}
