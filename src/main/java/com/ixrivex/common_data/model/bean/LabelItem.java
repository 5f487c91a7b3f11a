/*
 * Holds one title, null until setTitle is called.
 */
package com.ixrivex.common_data.model.bean;

public class LabelItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
