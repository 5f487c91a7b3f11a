/*
 * Looks up the recycler view and the SmartRefreshLayout of a GuildManagementTabView by id and
 * stores them in its fields. unbind sets both fields back to null. Each binding can be unbound
 * only once.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildManagementTabView_ViewBinding implements Unbinder {
  private GuildManagementTabView target;

  @UiThread
  public GuildManagementTabView_ViewBinding(GuildManagementTabView target) {
    // With no separate source, the tab view itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public GuildManagementTabView_ViewBinding(GuildManagementTabView target, View source) {
    this.target = target;

    // The recycler id comes from com.bobmiyu.kjnet.R, while the refresh id comes from
    // com.pelvotec.cn.R.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildManagementTabView target = this.target;
    // A second call to unbind throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
