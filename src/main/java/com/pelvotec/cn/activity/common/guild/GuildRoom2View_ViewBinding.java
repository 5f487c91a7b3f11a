/*
 * Binds a GuildRoom2View's search box, room list and refresh layout by required lookup in the
 * source view, so a layout lacking any of the three ids fails at bind time. All three fields are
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

public class GuildRoom2View_ViewBinding implements Unbinder {
  private GuildRoom2View target;

  @UiThread
  public GuildRoom2View_ViewBinding(GuildRoom2View target) {
    // The single-argument form looks the children up inside the target itself.
    this(target, target);
  }

  @UiThread
  public GuildRoom2View_ViewBinding(GuildRoom2View target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildRoom2View target = this.target;
    // Only the first unbind succeeds; target is null afterwards, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
