/*
 * Binds RoomUserBlackListView's five annotated view fields to views found under a source view, and
 * clears them again on unbind. Lookups are required, so a missing view or one of the wrong type
 * fails during binding instead of leaving a null field.
 */
package com.pelvotec.cn.activity.room.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

import eightbitlab.com.blurview.BlurView;

public class RoomUserBlackListView_ViewBinding implements Unbinder {
  private RoomUserBlackListView target;

  @UiThread
  public RoomUserBlackListView_ViewBinding(RoomUserBlackListView target) {
    // The view itself is used as the search root, so the ids must exist in its own inflated
    // layout.
    this(target, target);
  }

  @UiThread
  public RoomUserBlackListView_ViewBinding(RoomUserBlackListView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class. The
    // message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
    target.tvAddUser = Utils.findRequiredViewAsType(source, R.id.tv_add_user, "field 'tvAddUser'", TextView.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'blurView'", BlurView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.top_bar, "field 'topBar'", TopbarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomUserBlackListView target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.searchView = null;
    target.tvAddUser = null;
    target.blurView = null;
    target.topBar = null;
  }
}
