/*
 * Exposes a room template, a name and an int id, as a ColumnItem whose subtitle is the name.
 */
package com.pelvotec.cn.model.room;

import com.sysavia.common_lib.view.column.ColumnItem;

import java.util.List;

public class RoomTemplateItem implements ColumnItem {

    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getColumnSubTitle() {
        return name;
    }

    /**
     * Templates are a single column: there is no next level.
     */
    @Override
    public List<? extends ColumnItem> getChildList() {
        // Returns null rather than an empty list, so callers walking child lists must check for
        // null.
        return null;
    }
}
