/*
 * Binds a GuildRoomView's search box, room list and refresh layout through required lookups in the
 * source view, so a missing or wrongly typed id throws at bind time. All three references are
 * cleared on unbind.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildRoomView_ViewBinding implements Unbinder {
  private GuildRoomView target;

  @UiThread
  public GuildRoomView_ViewBinding(GuildRoomView target) {
    // Passing the target twice makes the view itself the root searched for its child views.
    this(target, target);
  }

  @UiThread
  public GuildRoomView_ViewBinding(GuildRoomView target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildRoomView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
