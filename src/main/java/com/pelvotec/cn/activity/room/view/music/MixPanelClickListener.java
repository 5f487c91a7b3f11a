/*
 * Opens the mixing-volume dialog from the speaker button and times its refresh. Every touch stamps
 * lastTouchTime, and markTouched queues a ProgressWatchTask on the play view's scheduler, which
 * waits until touches stop before refreshing the dialog.
 */
package com.pelvotec.cn.activity.room.view.music;

import android.view.View;

import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.view.music.volume.VolumeDialog;

/**
 * 音乐调音台
 */
class MixPanelClickListener implements View.OnClickListener {
    final MusicPlayView musicPlayView;


    MixPanelClickListener(MusicPlayView sub) {
        this.musicPlayView=sub;
    }
    VolumeDialog volumeDialog;
    long lastTouchTime;
    /**
     * Becomes true only once a ProgressWatchTask is running, and false when it ends or the dialog
     * is dismissed; while true, markTouched queues no second watcher.
     */
    boolean watching;

    final void markTouched()
    {
        lastTouchTime = System.currentTimeMillis();
        if(volumeDialog!=null && volumeDialog.isShowing() && !watching)
        {
            startWatch();
        }
    }

    private void startWatch() {
        musicPlayView.scheduler.execute(new ProgressWatchTask(this));
    }
    @Override
    public void onClick(View v) {
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(musicPlayView.getContext());
            volumeDialog.setProgressChangeListener(new PanelSeekListener(this));
            volumeDialog.setDismissListener(new PanelDismissListener(this));
        }
        volumeDialog.setVolume(RoomVoiceHelper.getInstance().getAudioMixingPlayoutVolume());
        volumeDialog.showAt(v);
        markTouched();
    }


}
