/*
 * Holds a title and a nobleId string with plain accessors and no other behaviour.
 */
package com.pelvotec.cn.model.finance;

public class SimpleUpdateDialog {

    private String title;
    private String nobleId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNobleId() {
        return nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }
}
