/*
 * Finds the recycler view and refresh layout of a GuildCrdWaterSecondTabView inside a source view
 * and assigns them to its fields, then clears them in unbind. The one-argument constructor
 * searches the target's own hierarchy, so its layout must already hold both ids or the lookup
 * throws.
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

public class GuildCrdWaterSecondTabView_ViewBinding implements Unbinder {
  private GuildCrdWaterSecondTabView target;

  @UiThread
  public GuildCrdWaterSecondTabView_ViewBinding(GuildCrdWaterSecondTabView target) {
    this(target, target);
  }

  @UiThread
  public GuildCrdWaterSecondTabView_ViewBinding(GuildCrdWaterSecondTabView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCrdWaterSecondTabView target = this.target;
    // The target is cleared first, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
