/*
 * Butter Knife binding for NewDynamicRecommendView: it finds the RecyclerView and
 * SmartRefreshLayout by id in a source view and assigns them to the target's fields, failing if
 * either is missing or has the wrong type. unbind clears both fields and the stored target.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewDynamicRecommendView_ViewBinding implements Unbinder {
  private NewDynamicRecommendView target;

  @UiThread
  public NewDynamicRecommendView_ViewBinding(NewDynamicRecommendView target) {
    // The target is itself the view that is searched for the bound children.
    this(target, target);
  }

  @UiThread
  public NewDynamicRecommendView_ViewBinding(NewDynamicRecommendView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.new_dynamic_recommend_rv, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDynamicRecommendView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
