/*
 * Declares no fields or methods; it adds nothing of its own.
 */
package com.pelvotec.cn.bean.room.statistic;

public class RoomGiftRecordItemModel {

}
