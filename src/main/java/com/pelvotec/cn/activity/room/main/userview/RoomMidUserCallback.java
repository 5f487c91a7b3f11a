/*
 * Operations the room's middle seat view exposes: refresh calls that rebuild or rebind seat, PK,
 * karaoke, guard-group and top-bar state; setters that inject the place view, top bar, padding and
 * id; and destroy for teardown. RoomMidUserView implements it.
 */
package com.pelvotec.cn.activity.room.main.userview;

import com.pelvotec.cn.activity.room.main.RoomMidPlaceView;
import com.pelvotec.cn.activity.room.main.top.RoomMidTopBarApi;
import com.pelvotec.cn.message.RoomInfo;

public interface RoomMidUserCallback {
    void refreshOutsidePk();

    void refreshSeatState();

    void refreshDotView();

    void refreshInsidePkNotice();

    void updateKsongView();

    void destroy();

    int getId();

    void resumeKsFlow();

    void refreshMicSeat(RoomInfo.SeatUser seatUser);

    void refreshGuardGroup();

    void refreshTopView();

    void setId(int id);

    void setOutsidePkWaiterViewShow(boolean show);

    void setPlaceView(RoomMidPlaceView placeView);

    void setTopPadding(int topHeight);

    void setTopView(RoomMidTopBarApi top_view);

    void refreshSeatViews();

    void refreshKsFlow();
}
