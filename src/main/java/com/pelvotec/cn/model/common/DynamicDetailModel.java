/*
 * Carries an id, a userId and a follow flag alongside an int code and a msg string, each behind a
 * plain getter and setter. DynamicCounts in the detail package extends it and so inherits all five
 * fields.
 */
package com.pelvotec.cn.model.common;

public class DynamicDetailModel {

    private String id;
    private String userId;
    /**
     * Defaults to false until setFollow runs, and nothing here derives it.
     */
    private boolean follow;
    private int code;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
