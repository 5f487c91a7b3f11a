/*
 * Generic holder for one page's list of T; list stays null until setList is called.
 */
package com.pelvotec.cn.model;

import java.util.List;

public class PageResult<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
