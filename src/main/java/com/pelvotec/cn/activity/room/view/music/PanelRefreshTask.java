/*
 * Refreshes the volume dialog; ProgressWatchTask posts it to the play view's handler, so refresh
 * runs on that thread.
 */
package com.pelvotec.cn.activity.room.view.music;

class PanelRefreshTask implements Runnable {
    final ProgressWatchTask watchTask;

    PanelRefreshTask(ProgressWatchTask task) {
        this.watchTask = task;
    }

    @Override
    public void run() {
        watchTask.panel.volumeDialog.refresh();
    }
}
