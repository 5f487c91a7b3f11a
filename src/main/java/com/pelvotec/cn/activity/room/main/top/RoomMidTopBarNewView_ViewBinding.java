/*
 * Binds three views of RoomMidTopBarNewView: the constructor finds the required top bar,
 * constraint container and flow layout in a source view and writes them into the target's
 * package-visible fields. unbind clears those fields and the stored target.
 */
package com.pelvotec.cn.activity.room.main.top;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.topbar.TopbarView;

public class RoomMidTopBarNewView_ViewBinding implements Unbinder {
    private RoomMidTopBarNewView target;

    @UiThread
    public RoomMidTopBarNewView_ViewBinding(RoomMidTopBarNewView target) {
        // The single-argument form uses the target itself as the view to search.
        this(target, target);
    }

    @UiThread
    public RoomMidTopBarNewView_ViewBinding(RoomMidTopBarNewView target, View source) {
        this.target = target;

        // The top_bar id comes from com.bobmiyu.kjnet.R, like the field's annotation; the other
        // ids come from com.pelvotec.cn.R.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopbarView.class);
        target.clContainer = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.cl_parent_new_top, "field 'clContainer'", ConstraintLayout.class);
        target.flowContainer = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.cl_bottom_view, "field 'flowContainer'", MFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomMidTopBarNewView target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.clContainer = null;
        target.flowContainer = null;
    }
}
