/*
 * Looks up the rv_list and search_view children by id and assigns them to a RoomUserListView's
 * fields, failing when either is absent or mistyped; unbind clears those fields.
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

public class RoomUserListView_ViewBinding implements Unbinder {
  private RoomUserListView target;

  @UiThread
  public RoomUserListView_ViewBinding(RoomUserListView target) {
    // Uses the target as its own search root.
    this(target, target);
  }

  @UiThread
  public RoomUserListView_ViewBinding(RoomUserListView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomUserListView target = this.target;
    // Unbinding twice throws, since target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.searchView = null;
  }
}
