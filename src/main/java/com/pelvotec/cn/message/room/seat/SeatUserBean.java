/*
 * Carries one seat number, stored as any int with no range check; it reads 0 until set.
 */
package com.pelvotec.cn.message.room.seat;

public class SeatUserBean {

    private int seatNum;

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }
}
