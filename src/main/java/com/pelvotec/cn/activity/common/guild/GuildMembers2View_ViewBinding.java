/*
 * Butter Knife binding for GuildMembers2View. The constructor finds the search view, recycler view
 * and refresh layout under source and assigns them to the target's fields. unbind clears those
 * fields and drops the target.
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

public class GuildMembers2View_ViewBinding implements Unbinder {
  private GuildMembers2View target;

  @UiThread
  public GuildMembers2View_ViewBinding(GuildMembers2View target) {
    this(target, target);
  }

  @UiThread
  public GuildMembers2View_ViewBinding(GuildMembers2View target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing under source or the view has a different
    // type.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMembers2View target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
