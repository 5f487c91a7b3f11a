package com.pelvotec.cn.utils

/** Seat numbers: 1 is the host seat and 88 the owner seat; the rest are normal seats. */
class SeatCodes {
    companion object {
        fun isNormalSeat(seatNum: Int): Boolean = seatNum != 1 && seatNum != 88
    }
}
