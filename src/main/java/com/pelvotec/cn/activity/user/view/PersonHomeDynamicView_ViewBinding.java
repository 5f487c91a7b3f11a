/*
 * Binds PersonHomeDynamicView's refreshLayout and recyclerView fields by id from a source view.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind() nulls
 * both fields and the stored target, so it may run only once.
 */
package com.pelvotec.cn.activity.user.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonHomeDynamicView_ViewBinding implements Unbinder {
  private PersonHomeDynamicView target;

  @UiThread
  public PersonHomeDynamicView_ViewBinding(PersonHomeDynamicView target) {
    // With no separate source, the target view is searched for its own child views.
    this(target, target);
  }

  @UiThread
  public PersonHomeDynamicView_ViewBinding(PersonHomeDynamicView target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHomeDynamicView target = this.target;
    // A second unbind() finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
