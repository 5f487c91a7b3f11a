/*
 * Clears the panel's watching flag when the volume dialog closes, so the next markTouched can
 * queue a new watcher.
 */
package com.pelvotec.cn.activity.room.view.music;

import razerdp.basepopup.BasePopupWindow;

class PanelDismissListener extends BasePopupWindow.OnDismissListener {
    final MixPanelClickListener panel;

    PanelDismissListener(MixPanelClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        panel.watching = false;
    }
}
