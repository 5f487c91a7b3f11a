/*
 * Looks up RankListView's five annotated views by id in a source view, assigns them to the
 * target's fields, and nulls them again on unbind. Each lookup throws when the id is missing or
 * the view has another type, so the inflated layout must contain all five ids with the declared
 * types.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;

public class RankListView_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind; unbind uses null as the marker that it already ran.
   */
  private RankListView target;

  @UiThread
  public RankListView_ViewBinding(RankListView target) {
    // With one argument, the target view itself is searched for the child views.
    this(target, target);
  }

  @UiThread
  public RankListView_ViewBinding(RankListView target, View source) {
    this.target = target;

    // tab_layout is resolved through com.bobmiyu.kjnet.R while the other ids come from
    // com.pelvotec.cn.R. Both must point at views in the same inflated layout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.vp_content, "field 'vpContent'", MViewPager.class);
    target.ribang = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ribang, "field 'ribang'", TextView.class);
    target.zhoubang = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.zhoubang, "field 'zhoubang'", TextView.class);
    target.zuori = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.zuori, "field 'zuori'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListView target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding holds no reference to
    // the view once unbind returns.
    this.target = null;

    target.tabLayout = null;
    target.vpContent = null;
    target.ribang = null;
    target.zhoubang = null;
    target.zuori = null;
  }
}
