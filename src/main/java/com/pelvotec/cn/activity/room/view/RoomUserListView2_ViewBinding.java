/*
 * Binds the list and search views of a RoomUserListView2 by id, with findRequiredViewAsType
 * failing if either view is missing or has another type; unbind sets both fields back to null.
 */
package com.pelvotec.cn.activity.room.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomUserListView2_ViewBinding implements Unbinder {
    private RoomUserListView2 target;
    
    @UiThread
    public RoomUserListView2_ViewBinding(RoomUserListView2 target) {
        // The target view itself is the root that is searched for both child ids.
        this(target, target);
    }
    
    @UiThread
    public RoomUserListView2_ViewBinding(RoomUserListView2 target, View source) {
        this.target = target;
        
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
        target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        RoomUserListView2 target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mListView = null;
        target.searchView = null;
    }
}
