package com.pelvotec.cn.activity.room.view.music;

import l.a.c_2;

class PanelDismissListener extends c_2.j_2 {
    final MixPanelClickListener panel;

    PanelDismissListener(MixPanelClickListener panel) {
        this.panel = panel;
    }

    @Override
    public void onDismiss() {
        // Lets the next markTouched start a watch, even while an earlier task still runs.
        panel.watching = false;
    }
}
