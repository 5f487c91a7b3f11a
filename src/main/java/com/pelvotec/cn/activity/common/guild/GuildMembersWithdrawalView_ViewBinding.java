/*
 * Binds a GuildMembersWithdrawalView's tab pager from its source view, throwing if
 * m_tab_pager_view is missing or holds another type, and releases it on unbind.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class GuildMembersWithdrawalView_ViewBinding implements Unbinder {
  private GuildMembersWithdrawalView target;

  @UiThread
  public GuildMembersWithdrawalView_ViewBinding(GuildMembersWithdrawalView target) {
    this(target, target);
  }

  @UiThread
  public GuildMembersWithdrawalView_ViewBinding(GuildMembersWithdrawalView target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMembersWithdrawalView target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the view's reference to the pager.
    target.mTabPagerView = null;
  }
}
