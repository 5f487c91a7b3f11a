package com.pelvotec.cn.activity.common.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the four views of MoreRoomView. refresh_layout comes from com.bobmiyu.kjnet.R, not the
 * app's R. unbind() releases them.
 */
public class MoreRoomView_ViewBinding implements Unbinder {
  private MoreRoomView target;

  @UiThread
  public MoreRoomView_ViewBinding(MoreRoomView target) {
    this(target, target);
  }

  @UiThread
  public MoreRoomView_ViewBinding(MoreRoomView target, View source) {
    this.target = target;

    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view_1, "field 'mTabPagerView'", MTabPagerView.class);
    target.ivBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'ivBlack'", ImageView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreRoomView target = this.target;
    // A second unbind() throws IllegalStateException. The target is nulled before its fields so the
    // binding stops referencing it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabPagerView = null;
    target.ivBlack = null;
    target.etInput = null;
    target.refreshLayout = null;
  }
}
