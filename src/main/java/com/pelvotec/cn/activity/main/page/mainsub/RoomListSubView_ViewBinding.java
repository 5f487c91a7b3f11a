/*
 * Connects the rv_list view of a RoomListSubView to its mListView field, and clears it again on
 * unbind. The one-argument constructor searches the view itself, and the lookup fails if rv_list
 * is missing or is not an MListView.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomListSubView_ViewBinding implements Unbinder {
    private RoomListSubView target;

    @UiThread
    public RoomListSubView_ViewBinding(RoomListSubView target) {
        this(target, target);
    }

    @UiThread
    public RoomListSubView_ViewBinding(RoomListSubView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomListSubView target = this.target;
        // Binding can be cleared only once; a second unbind finds the target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListView = null;
    }
}
