package com.pelvotec.cn.data.message.author;

import com.pelvotec.cn.message.user.AuthorItem;
import java.util.List;

public class AuthorListResponse {

    private int total;
    private List<AuthorItem> list;
    private String adminCount;
    private String receptionCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AuthorItem> getList() {
        return list;
    }

    public void setList(List<AuthorItem> list) {
        this.list = list;
    }

    public String getAdminCount() {
        return adminCount;
    }

    public void setAdminCount(String adminCount) {
        this.adminCount = adminCount;
    }

    public String getReceptionCount() {
        return receptionCount;
    }

    public void setReceptionCount(String receptionCount) {
        this.receptionCount = receptionCount;
    }
}
