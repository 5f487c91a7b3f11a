/*
 * Binds the single tab pager field of VisitorsRecordView and clears it again on unbind.
 */
package com.pelvotec.cn.activity.common.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class VisitorsRecordView_ViewBinding implements Unbinder {
  private VisitorsRecordView target;

  @UiThread
  public VisitorsRecordView_ViewBinding(VisitorsRecordView target) {
    // With no separate source, the view itself is searched for the pager.
    this(target, target);
  }

  @UiThread
  public VisitorsRecordView_ViewBinding(VisitorsRecordView target, View source) {
    this.target = target;

    // Throws if R.id.m_tab_pager_view is absent or is not an MTabPagerView.
    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsRecordView target = this.target;
    // Guards against unbinding twice; after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
  }
}
