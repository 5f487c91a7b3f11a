/*
 * ButterKnife binding for GuildCdrWaterTabView. The constructor fills the two count labels, the
 * inner tab pager and the refresh layout from a source view, and unbind nulls them again. Every
 * lookup is required, so a missing id throws during construction.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Non-null from construction until the first unbind.
 */
public class GuildCdrWaterTabView_ViewBinding implements Unbinder {
  private GuildCdrWaterTabView target;

  @UiThread
  public GuildCdrWaterTabView_ViewBinding(GuildCdrWaterTabView target) {
    // Uses the target view as both the object to fill and the root to search for ids.
    this(target, target);
  }

  @UiThread
  public GuildCdrWaterTabView_ViewBinding(GuildCdrWaterTabView target, View source) {
    this.target = target;

    target.roomCount = Utils.findRequiredViewAsType(source, R.id.room_count, "field 'roomCount'", TextView.class);
    target.membersCount = Utils.findRequiredViewAsType(source, R.id.members_count, "field 'membersCount'", TextView.class);
    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
    // This same smartRefresh instance is the one the tab view later passes to both inner tabs.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCdrWaterTabView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to its views.
    target.roomCount = null;
    target.membersCount = null;
    target.mTabPagerView = null;
    target.smartRefresh = null;
  }
}
