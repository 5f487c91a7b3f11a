package com.pelvotec.cn.model;

public class PageResult<T> {

    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
