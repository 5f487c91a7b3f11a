/*
 * Applies each volume-slider change to the mixing volume at once and stamps the panel's last touch
 * time, which delays the pending refresh. Releasing the slider calls markTouched to start a
 * watcher if none is running.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.widget.SeekBar;

import com.pelvotec.cn.activity.helper.RoomVoiceHelper;

class PanelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MixPanelClickListener panel;

    PanelSeekListener(MixPanelClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        RoomVoiceHelper.getInstance().adjustMixingVolume(progress);
        panel.lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        panel.lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panel.markTouched();
    }

}
