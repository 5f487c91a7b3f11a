package com.pelvotec.cn.bean.room;

public class GoddessModel {

    public static class GoddessStatus {

    }
}
