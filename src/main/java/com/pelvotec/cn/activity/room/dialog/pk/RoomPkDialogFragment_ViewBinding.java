/*
 * Looks up the outside-PK dialog's container and request view in the inflated layout and assigns
 * them to its fields, nulling them on unbind. A missing or mistyped view makes the lookup throw.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.pk.outside.RoomPkRequestView;

public class RoomPkDialogFragment_ViewBinding implements Unbinder {
    private RoomPkDialogFragment target;

    @UiThread
    public RoomPkDialogFragment_ViewBinding(RoomPkDialogFragment target, View source) {
        this.target = target;

        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.roomPkRequestView = Utils.findRequiredViewAsType(source, R.id.pk_request_view, "field 'roomPkRequestView'", RoomPkRequestView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomPkDialogFragment target = this.target;
        // Unbinding twice throws, since the first call clears `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flContainer = null;
        target.roomPkRequestView = null;
    }
}
