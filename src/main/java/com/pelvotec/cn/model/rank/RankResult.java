package com.pelvotec.cn.model.rank;

public class RankResult {

    public static class RankItem {

    }
}
