/*
 * Binds five view fields of a RoomMidPlaceView to views found by id under a source view, and sets
 * them back to null on unbind. The constructor runs on the UI thread before the fields are used,
 * and unbind works once: a second call finds target null and throws.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomMidPlaceView_ViewBinding implements Unbinder {
    private RoomMidPlaceView target;

    @UiThread
    public RoomMidPlaceView_ViewBinding(RoomMidPlaceView target) {
        // Uses the target itself as the root to search, so the view must already hold these ids.
        this(target, target);
    }

    @UiThread
    public RoomMidPlaceView_ViewBinding(RoomMidPlaceView target, View source) {
        this.target = target;

        // Throws if an id is absent or its view has another type; the quoted field name goes into
        // that error message.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", MListView.class);
        target.vsPlaceTop = Utils.findRequiredViewAsType(source, R.id.vs_place_top, "field 'vsPlaceTop'", ViewStub.class);
        target.vsPlaceBottom = Utils.findRequiredViewAsType(source, R.id.vs_place_bottom, "field 'vsPlaceBottom'", ViewStub.class);
        target.vsPlaceBg = Utils.findRequiredViewAsType(source, R.id.vs_place_bg, "field 'vsPlaceBg'", ViewStub.class);
        target.clMidPlaceView = Utils.findRequiredViewAsType(source, R.id.cl_mid_place_view, "field 'clMidPlaceView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomMidPlaceView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any repeated unbind fails at the check above.
        this.target = null;

        target.rvList = null;
        target.vsPlaceTop = null;
        target.vsPlaceBottom = null;
        target.vsPlaceBg = null;
        target.clMidPlaceView = null;
    }
}
