/*
 * Five setters store refresh, flag, status, visibility and a status code. The class declares no
 * getters, so the stored values cannot be read back through this type.
 */
package com.pelvotec.cn.common.event;

public class RefreshEvent {

    private boolean refresh;
    private int flag;
    private boolean status;
    private boolean visible;
    private int statusCode;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
