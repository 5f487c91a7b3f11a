/*
 * Binds RoomRankMainView's tab layout, pager and background view from a source view, and clears
 * them on unbind. iv_hell_bg is fetched as a plain View, which is enough because only its
 * background is changed.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.tabpager.MTabLayout;
import com.ixrivex.common_data.view.tabpager.MViewPager;

public class RoomRankMainView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then rejects any second call.
   */
  private RoomRankMainView target;

  @UiThread
  public RoomRankMainView_ViewBinding(RoomRankMainView target) {
    // The view is searched within itself.
    this(target, target);
  }

  @UiThread
  public RoomRankMainView_ViewBinding(RoomRankMainView target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", MTabLayout.class);
    target.vpContent = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.vp_content, "field 'vpContent'", MViewPager.class);
    // findRequiredView only checks that the id is present; it applies no type cast.
    target.llParent = Utils.findRequiredView(source, com.pelvotec.cn.R.id.iv_hell_bg, "field 'llParent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankMainView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vpContent = null;
    target.llParent = null;
  }
}
