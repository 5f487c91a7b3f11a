package com.pelvotec.cn.activity.room.main;

import android.view.View;

class DismissAndSendClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // dismissAllowingStateLoss does not throw if the host state is already saved. The dialog
        // closes before the text is sent.
        listener.roomMidView.pkResultDialog.dismissAllowingStateLoss();
        listener.roomMidView.roomMidListener.sendText(text);
    }

    DismissAndSendClickListener(RoomMidViewListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    final RoomMidViewListener listener;
    final String text;
}
