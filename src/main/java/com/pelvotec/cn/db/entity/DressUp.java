/*
 * Holds a dress-up item's identifier and title as two plain string properties, with a getter and
 * setter for each and no checks on either.
 */
package com.pelvotec.cn.db.entity;

public class DressUp {

    private String dressUpId;
    private String title;

    public String getDressUpId() {
        return dressUpId;
    }

    public void setDressUpId(String dressUpId) {
        this.dressUpId = dressUpId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
