/*
 * ButterKnife binding for RoomAdminView. The constructor finds the list and search views by id in
 * the source view and assigns them to the target's fields, and unbind clears those fields once.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomAdminView_ViewBinding implements Unbinder {
    private RoomAdminView target;

    @UiThread
    public RoomAdminView_ViewBinding(RoomAdminView target) {
        // With no separate source, the target view's own hierarchy is searched for the child
        // views.
        this(target, target);
    }

    @UiThread
    public RoomAdminView_ViewBinding(RoomAdminView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type, naming the field in the
        // message.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
        target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomAdminView target = this.target;
        // A second unbind call fails because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the target drop its references to the child views.
        target.mListView = null;
        target.searchView = null;
    }
}
