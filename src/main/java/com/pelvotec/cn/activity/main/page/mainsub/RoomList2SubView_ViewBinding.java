/*
 * Sets and clears the two bound fields of a RoomList2SubView, parentRefreshLayout from srl_layout
 * and mListView from rv_list, through required typed lookups.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoomList2SubView_ViewBinding implements Unbinder {
    private RoomList2SubView target;

    @UiThread
    public RoomList2SubView_ViewBinding(RoomList2SubView target) {
        // The view is its own source, so both ids are looked up in its hierarchy.
        this(target, target);
    }

    @UiThread
    public RoomList2SubView_ViewBinding(RoomList2SubView target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, naming the field.
        target.parentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'parentRefreshLayout'", SmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomList2SubView target = this.target;
        // Unbinding twice throws; the first call drops the target and nulls both fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentRefreshLayout = null;
        target.mListView = null;
    }
}
