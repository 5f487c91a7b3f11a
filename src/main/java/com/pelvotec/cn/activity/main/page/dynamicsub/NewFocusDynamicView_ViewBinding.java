/*
 * Fills NewFocusDynamicView's two view fields from a source view and clears them again on unbind.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewFocusDynamicView_ViewBinding implements Unbinder {
  private NewFocusDynamicView target;

  @UiThread
  public NewFocusDynamicView_ViewBinding(NewFocusDynamicView target) {
    // With no separate source, the target view itself is searched for the child views.
    this(target, target);
  }

  @UiThread
  public NewFocusDynamicView_ViewBinding(NewFocusDynamicView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.dynamicRv = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.dynamic_rv, "field 'dynamicRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFocusDynamicView target = this.target;
    // A second unbind throws, because target was set to null the first time; after unbind the
    // view's fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.dynamicRv = null;
  }
}
