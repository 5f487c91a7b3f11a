/*
 * Binds MidChatParentView's mtabPagerView to the view with id m_tab_pager_view found under a
 * source view, and unbind clears that field again. The one-argument constructor uses the target
 * itself as the source. findRequiredViewAsType fails if the id is absent or the view is not an
 * MTabPagerView.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class MidChatParentView_ViewBinding implements Unbinder {
  private MidChatParentView target;

  @UiThread
  public MidChatParentView_ViewBinding(MidChatParentView target) {
    this(target, target);
  }

  @UiThread
  public MidChatParentView_ViewBinding(MidChatParentView target, View source) {
    this.target = target;

    target.mtabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mtabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MidChatParentView target = this.target;
    // unbind may run once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabPagerView = null;
  }
}
