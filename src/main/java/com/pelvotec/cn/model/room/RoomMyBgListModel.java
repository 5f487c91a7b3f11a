package com.pelvotec.cn.model.room;

public class RoomMyBgListModel {

    public static class RecordsBean {

    }
}
