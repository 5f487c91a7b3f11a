/*
 * ButterKnife binding for GuildCdrWaterView that sets its single tab pager field from a source
 * view and nulls it on unbind. A layout without m_tab_pager_view throws during construction.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class GuildCdrWaterView_ViewBinding implements Unbinder {
  private GuildCdrWaterView target;

  @UiThread
  public GuildCdrWaterView_ViewBinding(GuildCdrWaterView target) {
    this(target, target);
  }

  @UiThread
  public GuildCdrWaterView_ViewBinding(GuildCdrWaterView target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCdrWaterView target = this.target;
    // The target is cleared here, so a second unbind finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
  }
}
