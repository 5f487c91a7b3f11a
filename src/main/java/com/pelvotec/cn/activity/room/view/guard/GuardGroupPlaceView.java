/*
 * A room view that shows the guard group's member count and two seat users, each in a
 * HeadPicTitleView that is looked up once in the constructor. Callers set the count text and pass
 * both users to one of the two display methods. The two methods differ only in whether a shared
 * click listener is attached to both places.
 */
package com.pelvotec.cn.activity.room.view.guard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.HeadPicTitleView;
import com.pelvotec.cn.message.RoomInfo;

public class GuardGroupPlaceView extends BaseView {
    private final TextView guardCountView;
    private final HeadPicTitleView firstPlaceView;
    private final HeadPicTitleView secondPlaceView;

    public GuardGroupPlaceView(@NonNull Context context) {
        super(context);
        guardCountView = (TextView) findView(R.id.tv_guard_count);
        firstPlaceView = (HeadPicTitleView) findView(R.id.htv_1);
        secondPlaceView = (HeadPicTitleView) findView(R.id.htv_2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_sub_guard_group;
    }

    /**
     * A null or empty count shows 0 instead of a blank slot; any other string is inserted as
     * given, with no check that it is numeric.
     */
    public void setGuardCount(String guardCount) {
        if (TextUtils.isEmpty(guardCount)) {
            guardCountView.setText("守护团已有0位");
        } else {
            guardCountView.setText(String.format("守护团已有%s位", guardCount));
        }
    }

    /**
     * Each place gets its model and the reward-statistic flag before refreshInfo, which is called
     * last so it sees both. A click listener set by an earlier call stays attached.
     */
    public void showPlaces(RoomInfo.SeatUser firstModel, RoomInfo.SeatUser secondModel) {
        firstPlaceView.setModel(firstModel);
        firstPlaceView.setRewardStatisticShow(true);
        firstPlaceView.refreshInfo();

        secondPlaceView.setModel(secondModel);
        secondPlaceView.setRewardStatisticShow(true);
        secondPlaceView.refreshInfo();
    }

    public void showPlacesWithClickListener(RoomInfo.SeatUser firstModel, RoomInfo.SeatUser secondModel, View.OnClickListener clickListener) {
        firstPlaceView.setModel(firstModel);
        firstPlaceView.setRewardStatisticShow(true);
        // Both places share one listener, which can tell them apart by the View it receives.
        firstPlaceView.setOnClickListener(clickListener);
        firstPlaceView.refreshInfo();

        secondPlaceView.setModel(secondModel);
        secondPlaceView.setRewardStatisticShow(true);
        secondPlaceView.setOnClickListener(clickListener);
        secondPlaceView.refreshInfo();
    }
}
