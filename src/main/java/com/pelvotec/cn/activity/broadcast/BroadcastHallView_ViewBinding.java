/*
 * Binds six child views of a BroadcastHallView into its fields and clears them again on unbind.
 * Each lookup uses ButterKnife's required-view helpers, which throw when the id is missing or the
 * view has the wrong type. Unbinding twice throws, because the first call nulls the stored target.
 */
package com.pelvotec.cn.activity.broadcast;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.pelvotec.cn.R;

public class BroadcastHallView_ViewBinding implements Unbinder {
  private BroadcastHallView target;

  @UiThread
  public BroadcastHallView_ViewBinding(BroadcastHallView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public BroadcastHallView_ViewBinding(BroadcastHallView target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView1.class);
    target.hallCommentBar = Utils.findRequiredViewAsType(source, R.id.hall_comment_bar, "field 'hallCommentBar'", HallCommentBarView.class);
    target.clRoot = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot'");
    target.ivUpToTop = Utils.findRequiredViewAsType(source, R.id.iv_up_to_top, "field 'ivUpToTop'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.viewFloat = Utils.findRequiredView(source, R.id.view_float, "field 'viewFloat'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local before nulling the field lets the fields below still be
    // cleared.
    BroadcastHallView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
    target.hallCommentBar = null;
    target.clRoot = null;
    target.ivUpToTop = null;
    target.ivClose = null;
    target.viewFloat = null;
  }
}
