package com.pelvotec.cn.activity.room.main.gift;

/**
 * Tells PlaneInfoHelper how far above the room's other layers its notices must sit.
 */
public interface NoticeListener {
    int getOffset();
}
