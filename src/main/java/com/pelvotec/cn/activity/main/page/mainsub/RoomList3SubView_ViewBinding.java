/*
 * Connects the rv_list and rv_list2 views of a RoomList3SubView to its fields, and clears them
 * again on unbind. The one-argument constructor uses the view itself as the search root. Each
 * lookup fails if its id is missing or the view has the wrong type.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomList3SubView_ViewBinding implements Unbinder {
    private RoomList3SubView target;

    @UiThread
    public RoomList3SubView_ViewBinding(RoomList3SubView target) {
        this(target, target);
    }

    @UiThread
    public RoomList3SubView_ViewBinding(RoomList3SubView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
        target.mListView2 = Utils.findRequiredViewAsType(source, R.id.rv_list2, "field 'mListView2'", MListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomList3SubView target = this.target;
        // Binding can be cleared only once; a second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListView = null;
        target.mListView2 = null;
    }
}
