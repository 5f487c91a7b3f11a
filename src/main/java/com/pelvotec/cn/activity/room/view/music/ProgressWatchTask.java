/*
 * Runs on the scheduler and waits until three seconds pass without a touch, then posts a refresh
 * if the dialog still shows.
 */
package com.pelvotec.cn.activity.room.view.music;

class ProgressWatchTask implements Runnable {
    final MixPanelClickListener panel;

    ProgressWatchTask(MixPanelClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // 停止操作3秒后刷新面板
        panel.watching = true;
        try {
            // Rereads lastTouchTime each second, so a touch at 2.5 s restarts the wait, and the
            // refresh comes up to a second after 5.5 s.
            while (System.currentTimeMillis() - panel.lastTouchTime < 3000) {
                Thread.sleep(1000);
            }
            if (panel.volumeDialog.isShowing()) {
                panel.musicPlayView.handler.post(new PanelRefreshTask(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        panel.watching = false;
    }
}
