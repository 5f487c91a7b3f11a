package com.pelvotec.cn.activity.room.main;

import com.pelvotec.cn.activity.room.main.gift.RoomEffectView.EffectSeatFilter;
import com.pelvotec.cn.message.RoomInfo;

class MicSeatFilterAlt implements EffectSeatFilter {
    // Returns true when the effect has no seat position to target.
    @Override
    public boolean filterSeat(String userId, int seatPosition, int[] containerLocation) {
        RoomInfo.SeatUser seatUser = listener.roomMidView.getRoomMidListener().getRoomHandler().getUserPlace(userId);
        // The effect is filtered when the user has no seat or the home game id is positive.
        if (seatUser==null||listener.roomMidView.getRoomMidListener().getRoomData().getHomeGameId()>0L){
            return true;
        }
        if (seatUser.getMic_seat()==seatPosition){
            // For the matching seat only a negative x is filled in; if the view still gives a
            // negative x, the effect is filtered.
            if (containerLocation[0] < 0 && seatUser.isBindPlaceView()) {
                seatUser.getRoomPlaceBaseView().getCenterLocation(containerLocation);
                if (containerLocation[0] < 0) {
                    return true;
                }
            }

        }else {
            // A different seat with a bound view always gets its center written.
            if (seatUser.isBindPlaceView()){
                seatUser.getRoomPlaceBaseView().getCenterLocation(containerLocation);
            }
        }
        return false;
    }

    MicSeatFilterAlt(RoomMidViewListener listener) {
        this.listener = listener;
    }

    final RoomMidViewListener listener;
}
