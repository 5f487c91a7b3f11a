/*
 * Binds a GuildMembersWithdrawalTabView's list and refresh layout from the source view, throwing
 * if either required id is absent, and nulls both fields on unbind so the view no longer holds
 * them.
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

public class GuildMembersWithdrawalTabView_ViewBinding implements Unbinder {
  private GuildMembersWithdrawalTabView target;

  @UiThread
  public GuildMembersWithdrawalTabView_ViewBinding(GuildMembersWithdrawalTabView target) {
    // With one argument, the target view is also the view whose children are searched.
    this(target, target);
  }

  @UiThread
  public GuildMembersWithdrawalTabView_ViewBinding(GuildMembersWithdrawalTabView target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMembersWithdrawalTabView target = this.target;
    // Only the first unbind succeeds; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
