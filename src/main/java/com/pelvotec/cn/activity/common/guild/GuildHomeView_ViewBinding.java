/*
 * Finds the tab layout, pager and three text labels of a GuildHomeView inside a source view and
 * assigns them to its fields, then clears all five in unbind. The one-argument constructor
 * searches the target's own hierarchy, so every id must already be present or the lookup throws.
 * The tab layout's id comes from a different R class than the other four.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;

public class GuildHomeView_ViewBinding implements Unbinder {
  private GuildHomeView target;

  @UiThread
  public GuildHomeView_ViewBinding(GuildHomeView target) {
    this(target, target);
  }

  @UiThread
  public GuildHomeView_ViewBinding(GuildHomeView target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.vp_content, "field 'vpContent'", MViewPager.class);
    target.tVzb = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_zb, "field 'tVzb'", TextView.class);
    target.tVsl = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_sl, "field 'tVsl'", TextView.class);
    target.tv_ser = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_ser, "field 'tv_ser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildHomeView target = this.target;
    // The target is cleared before the fields, so a second unbind throws here and never clears
    // them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpContent = null;
    target.tVzb = null;
    target.tVsl = null;
    target.tv_ser = null;
  }
}
