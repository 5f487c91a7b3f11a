package com.pelvotec.cn.data.model;

/**
 * Guild type option with an int id, a title and a deposit.
 */
public class GuildType {

    private String title;
    private int id;
    /**
     * deposit is a String, so callers parse it before any arithmetic or comparison.
     */
    private String deposit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
