package com.pelvotec.cn.model.room;

public class JoinRoomInfoModel {

    public static class SeatUserBean {

    }
}
