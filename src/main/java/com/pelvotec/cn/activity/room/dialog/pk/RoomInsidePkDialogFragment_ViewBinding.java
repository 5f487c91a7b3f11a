/*
 * Looks up the in-room PK dialog's two views in the inflated layout and assigns them to its
 * fields, then nulls them on unbind. `findRequiredViewAsType` throws when an id is missing or the
 * view has another type.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.pk.PkSubView;
import com.pelvotec.cn.activity.room.view.pk.inside.InsidePkMainView;

public class RoomInsidePkDialogFragment_ViewBinding implements Unbinder {
    private RoomInsidePkDialogFragment target;

    @UiThread
    public RoomInsidePkDialogFragment_ViewBinding(RoomInsidePkDialogFragment target, View source) {
        this.target = target;

        target.insidePkMainView = Utils.findRequiredViewAsType(source, R.id.inside_pk_main_view, "field 'insidePkMainView'", InsidePkMainView.class);
        target.pkSubView = Utils.findRequiredViewAsType(source, R.id.inside_pk_sub_view, "field 'pkSubView'", PkSubView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomInsidePkDialogFragment target = this.target;
        // A second unbind throws because the first one clears `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.insidePkMainView = null;
        target.pkSubView = null;
    }
}
