package com.pelvotec.cn.activity.room.main;

import android.view.View;

import com.pelvotec.cn.activity.room.view.CircleProgressBar.SuccessListener;

/**
 * When the progress ring completes, the combo panel hides and the count drops back to 1. The int
 * argument is ignored.
 */
class ComboResetListener implements SuccessListener {
    @Override
    public void onSuccess(int i) {
        listener.roomMidView.rl_lianji.setVisibility(View.GONE);
        listener.roomMidView.lianJiCount = 1;
        listener.roomMidView.tv_lian_num.setText("X" + listener.roomMidView.lianJiCount);
    }

    ComboResetListener(RoomMidViewListener listener) {
        this.listener = listener;
    }

    final RoomMidViewListener listener;
}
