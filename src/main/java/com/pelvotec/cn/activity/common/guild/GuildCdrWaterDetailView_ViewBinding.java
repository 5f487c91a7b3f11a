/*
 * ButterKnife binding for GuildCdrWaterDetailView. It fills the two annotated view fields from a
 * source view and clears them on unbind. Both lookups are required, so a missing id throws during
 * construction.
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

/**
 * Non-null from construction until the first unbind.
 */
public class GuildCdrWaterDetailView_ViewBinding implements Unbinder {
  private GuildCdrWaterDetailView target;

  @UiThread
  public GuildCdrWaterDetailView_ViewBinding(GuildCdrWaterDetailView target) {
    this(target, target);
  }

  @UiThread
  public GuildCdrWaterDetailView_ViewBinding(GuildCdrWaterDetailView target, View source) {
    this.target = target;

    // recycler_view resolves through com.bobmiyu.kjnet.R and smart_refresh through
    // com.pelvotec.cn.R, as on the target's fields.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCdrWaterDetailView target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefresh = null;
  }
}
