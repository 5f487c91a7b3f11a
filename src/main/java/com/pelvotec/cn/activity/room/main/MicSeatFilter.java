package com.pelvotec.cn.activity.room.main;

import com.pelvotec.cn.activity.room.main.gift.RoomEffectView.EffectSeatFilter;
import com.pelvotec.cn.message.RoomInfo;

class MicSeatFilter implements EffectSeatFilter {
    // Returns true when the effect has no seat position to target.
    @Override
    public boolean filterSeat(String userId, int seatPosition, int[] containerLocation) {
        RoomInfo.SeatUser seatUser = listener.roomMidView.getRoomMidListener().getRoomHandler().getUserPlace(userId);
        // A missing seat or a positive home game id filters the effect out.
        if (seatUser==null||listener.roomMidView.getRoomMidListener().getRoomData().getHomeGameId()>0L){
            return true;
        }
        if (seatUser.getMic_seat()==seatPosition){
            // On the matching seat only a negative x is replaced, for example {-1,-1} becomes the
            // view's center; a view that still reports a negative x filters the effect.
            if (containerLocation[0] < 0 && seatUser.isBindPlaceView()) {
                seatUser.getRoomPlaceBaseView().getCenterLocation(containerLocation);
                if (containerLocation[0] < 0) {
                  return true;
                }
            }

        }else {
            // On any other seat a bound view always overwrites the location.
            if (seatUser.isBindPlaceView()){
                seatUser.getRoomPlaceBaseView().getCenterLocation(containerLocation);
            }
        }
        return false;
    }

    MicSeatFilter(RoomMidViewListener listener) {
        this.listener = listener;
    }

    final RoomMidViewListener listener;
}
