/*
 * Base for views in the room's middle area. bind keeps the RoomView and copies its seat count, tag
 * and current user's home number into fields that subclasses read.
 */
package com.pelvotec.cn.activity.room.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomViewBinder;
import com.pelvotec.cn.message.RoomInfo;

public abstract class RoomMidBaseSubView extends BaseView implements RoomViewBinder {
    public int roomTypeCode;
    protected String roomName;
    protected String homeNumber;
    protected RoomView roomData;

    public RoomMidBaseSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(RoomView roomData) {
        this.roomData = roomData;
        if (roomData != null) {
            // roomTypeCode takes the value of getSeatCount.
            roomTypeCode = roomData.getSeatCount();
            roomName = roomData.getRoomTag();
            RoomInfo.HomeInfo homeInfo = roomData.getCurrentUser();
            if (homeInfo != null){
                homeNumber = homeInfo.getHomeNumber();
            }
        }
    }


}
