/*
 * Pairs an int status with a String id through getters and setters; status reads 0 and id null
 * until set.
 */
package com.pelvotec.cn.model.guildinfo;

public class UserGuildInfoModel {

    private int status;
    private String id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
