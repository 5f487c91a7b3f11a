/*
 * Assigns the m_tab_pager_view found in a source view to MainTab2Fragment.mTabPagerView. unbind
 * nulls that field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.pelvotec.cn.activity.main.page;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class MainTab2Fragment_ViewBinding implements Unbinder {
  private MainTab2Fragment target;

  @UiThread
  public MainTab2Fragment_ViewBinding(MainTab2Fragment target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTab2Fragment target = this.target;
    // A null target means unbind already ran, which makes each binding usable for exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
  }
}
