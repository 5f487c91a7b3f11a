/*
 * Finds the search view and tab pager of a GuildCdrWithdrawalRecordView inside a source view,
 * assigns them to the target's fields, and clears those fields again in unbind. The one-argument
 * constructor uses the target itself as the source, so both views must already exist in its
 * hierarchy or the lookup throws. The two ids come from two different R classes.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;

public class GuildCdrWithdrawalRecordView_ViewBinding implements Unbinder {
  private GuildCdrWithdrawalRecordView target;

  @UiThread
  public GuildCdrWithdrawalRecordView_ViewBinding(GuildCdrWithdrawalRecordView target) {
    this(target, target);
  }

  @UiThread
  public GuildCdrWithdrawalRecordView_ViewBinding(GuildCdrWithdrawalRecordView target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.mTabPagerView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCdrWithdrawalRecordView target = this.target;
    // The target reference is nulled before the fields are cleared, so a second unbind throws here
    // and never clears the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.mTabPagerView = null;
  }
}
