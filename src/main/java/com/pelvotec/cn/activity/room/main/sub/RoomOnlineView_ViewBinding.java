/*
 * Binds and unbinds RoomOnlineView's rvList field to the rv_list view inside a given source view.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomOnlineView_ViewBinding implements Unbinder {
  private RoomOnlineView target;
  @UiThread
  public RoomOnlineView_ViewBinding(RoomOnlineView target) {
    this(target, target);
  }
  @Override
  @CallSuper
  public void unbind() {
    RoomOnlineView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvList = null;
  }
  @UiThread
  public RoomOnlineView_ViewBinding(RoomOnlineView target, View source) {
    this.target = target;
    // Throws if rv_list is missing from the source or has the wrong type, instead of leaving the
    // field null.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", MListView.class);
  }
}
