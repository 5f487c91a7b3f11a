package com.pelvotec.cn.data.model;

public class RankData {

    public static class RankItem {

    }
}
