/*
 * Handles taps on the combo control: each tap raises the shared lianJiCount on roomMidView, shows
 * it as an X-prefixed label and calls sendCombo, then arms rotating_image so its success callback
 * hides rl_lianji and resets the count to 1.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;

import com.pelvotec.cn.activity.room.view.CircleProgressBar.SuccessListener;

class ComboClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Starting from a count of 1, the first tap makes the label read X2.
        listener.roomMidView.lianJiCount++;
        listener.roomMidView.tv_lian_num.setText("X" + listener.roomMidView.lianJiCount);
        listener.roomMidView.roomMidListener.sendCombo();
        listener.roomMidView.rotating_image.setMainListener(new SuccessListener() {
            @Override
            public void onSuccess(int i) {
                listener.roomMidView.rl_lianji.setVisibility(View.GONE);
                listener.roomMidView.lianJiCount = 1;
                listener.roomMidView.tv_lian_num.setText("X" + listener.roomMidView.lianJiCount);
            }
        });
    }

    ComboClickListener(RoomMidViewListener listener) {
        this.listener = listener;
    }

    final RoomMidViewListener listener;
}
