/*
 * Looks up the recycler view and the SmartRefreshLayout of a GuildManagementListView by id and
 * stores them in the view's fields. unbind sets those fields back to null. Each binding can be
 * unbound only once.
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

public class GuildManagementListView_ViewBinding implements Unbinder {
  private GuildManagementListView target;

  @UiThread
  public GuildManagementListView_ViewBinding(GuildManagementListView target) {
    // With no separate source, the target view is itself searched for its child views.
    this(target, target);
  }

  @UiThread
  public GuildManagementListView_ViewBinding(GuildManagementListView target, View source) {
    this.target = target;

    // The recycler id comes from the com.bobmiyu.kjnet R class and the refresh id from
    // com.pelvotec.cn.R, so each lookup must use the package that declares that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildManagementListView target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
