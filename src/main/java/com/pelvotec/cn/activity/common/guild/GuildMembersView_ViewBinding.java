/*
 * Wires a GuildMembersView's search box, room list and refresh layout by looking each one up in
 * the source view with findRequiredViewAsType, which throws if an id is missing or holds another
 * view type, and clears all three again in unbind.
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

public class GuildMembersView_ViewBinding implements Unbinder {
  private GuildMembersView target;

  @UiThread
  public GuildMembersView_ViewBinding(GuildMembersView target) {
    this(target, target);
  }

  @UiThread
  public GuildMembersView_ViewBinding(GuildMembersView target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout id comes from the com.pelvotec.cn resource class, while the other two ids
    // come from the imported R class.
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMembersView target = this.target;
    // A binding can be unbound only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
