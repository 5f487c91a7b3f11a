package com.pelvotec.cn.model.message.pk;

public class RoomRecordItem {

}
