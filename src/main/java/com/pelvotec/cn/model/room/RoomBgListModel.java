package com.pelvotec.cn.model.room;

public class RoomBgListModel {

    public static class BgBean {

    }
}
