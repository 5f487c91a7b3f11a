package com.pelvotec.cn.model.rank;

import java.util.List;

public class RankInfo {

    private List devoteList;
    private List charmList;

    public List getDevoteList() {
        return devoteList;
    }

    public void setDevoteList(List devoteList) {
        this.devoteList = devoteList;
    }

    public List getCharmList() {
        return charmList;
    }

    public void setCharmList(List charmList) {
        this.charmList = charmList;
    }
}
