/*
 * Writes the tab pager found under a source view into RoomChatListView.mTabPagerView and sets it
 * to null on unbind. The one-argument constructor binds the view against itself, and a second
 * unbind throws IllegalStateException.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class RoomChatListView_ViewBinding implements Unbinder {
  private RoomChatListView target;

  @UiThread
  public RoomChatListView_ViewBinding(RoomChatListView target) {
    this(target, target);
  }

  @UiThread
  public RoomChatListView_ViewBinding(RoomChatListView target, View source) {
    this.target = target;

    // Throws when the id is missing or not an MTabPagerView, so a finished bind leaves the field
    // set.
    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomChatListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
  }
}
