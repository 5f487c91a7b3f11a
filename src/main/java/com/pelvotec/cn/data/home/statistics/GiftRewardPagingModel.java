/*
 * Paged list of GiftRewardItemModel rows through PagingResponse, plus two summary totals.
 */
package com.pelvotec.cn.data.home.statistics;

import com.ixrivex.common_data.j.a.PagingResponse;
import com.pelvotec.cn.data.message.statistic.GiftRewardItemModel;
import java.util.List;

public class GiftRewardPagingModel extends PagingResponse<GiftRewardItemModel> {

    /**
     * Both totals are Strings and are null until set. Callers parse them before doing arithmetic.
     */
    private String totalIncome;
    private String totalDiamonds;

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTotalDiamonds() {
        return totalDiamonds;
    }

    public void setTotalDiamonds(String totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }
}
