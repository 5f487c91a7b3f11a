package com.pelvotec.cn.data.home;

public class HomeBackgroundList {

    public static class HomeBackgroundItem {

    }
}
