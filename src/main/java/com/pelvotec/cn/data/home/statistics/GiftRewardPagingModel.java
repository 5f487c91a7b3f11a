package com.pelvotec.cn.data.home.statistics;

import com.pelvotec.cn.data.message.statistic.GiftRewardItemModel;
import java.util.List;

public class GiftRewardPagingModel {

    private String totalIncome;
    private String totalDiamonds;
    private List<GiftRewardItemModel> list;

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

    public List<GiftRewardItemModel> getList() {
        return list;
    }

    public void setList(List<GiftRewardItemModel> list) {
        this.list = list;
    }
}
