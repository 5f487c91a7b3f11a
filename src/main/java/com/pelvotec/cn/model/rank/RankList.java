package com.pelvotec.cn.model.rank;

public class RankList {

    public static class RankItem {

    }
}
