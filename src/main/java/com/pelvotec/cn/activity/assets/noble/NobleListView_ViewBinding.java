/*
 * Connects NobleListView's mTabPagerView field to the view with id m_tab_pager_view found under a
 * source view, and clears it again on unbind.
 */
package com.pelvotec.cn.activity.assets.noble;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView3;
import com.pelvotec.cn.R;

public class NobleListView_ViewBinding implements Unbinder {
  private NobleListView target;

  @UiThread
  public NobleListView_ViewBinding(NobleListView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public NobleListView_ViewBinding(NobleListView target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView3.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NobleListView target = this.target;
    // unbind can run only once, because target is nulled below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
  }
}
