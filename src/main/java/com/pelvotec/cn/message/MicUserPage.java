/*
 * Holds one page of MicUser entries and a total count, with no link between them.
 */
package com.pelvotec.cn.message;

import java.util.List;

public class MicUserPage {

    private List<MicUser> list;
    /**
     * Stored apart from the list, so it need not equal list.size().
     */
    private int total;

    public List<MicUser> getList() {
        return list;
    }

    public void setList(List<MicUser> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
