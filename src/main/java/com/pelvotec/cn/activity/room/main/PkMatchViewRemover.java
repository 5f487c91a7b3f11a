package com.pelvotec.cn.activity.room.main;

import android.view.View;

import com.pelvotec.cn.activity.room.view.pk.outside.PKMatchSuccessView.AnimListener;

/**
 * Removes the match-success view from roomEffectAnim once its animation ends, so finished views do
 * not pile up.
 */
class PkMatchViewRemover implements AnimListener {
    @Override
    public void onAnimEnd(View view) {
        listener.roomMidView.roomEffectAnim.removeView(view);
    }

    PkMatchViewRemover(RoomMidViewListener listener) {
        this.listener = listener;
    }

    final RoomMidViewListener listener;
}
