/*
 * Paged AuthorItem list through PagingResponse, extended with three separate counts.
 */
package com.pelvotec.cn.data.message.author;

import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.message.user.AuthorItem;
import java.util.List;

public class AuthorListResponse extends PagingResponse<AuthorItem> {

    /**
     * An int that stays 0 until setTotal runs.
     */
    private int total;
    /**
     * adminCount and receptionCount are Strings, unlike total. Nothing here checks that they add
     * up to total.
     */
    private String adminCount;
    private String receptionCount;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
