/*
 * ButterKnife binding for GuildCdrIncomeView. The constructor finds the four annotated views under
 * a source view and writes them into the target's fields, and unbind clears them. Each lookup is
 * required, so a layout missing any of the ids throws while the binding is constructed.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.FoldLabelView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Non-null from construction until the first unbind; a null target is how a repeated unbind is
 * detected.
 */
public class GuildCdrIncomeView_ViewBinding implements Unbinder {
  private GuildCdrIncomeView target;

  @UiThread
  public GuildCdrIncomeView_ViewBinding(GuildCdrIncomeView target) {
    // Passes the target view as both the object to fill and the root to search for ids.
    this(target, target);
  }

  @UiThread
  public GuildCdrIncomeView_ViewBinding(GuildCdrIncomeView target, View source) {
    this.target = target;

    target.foldLabelDate = Utils.findRequiredViewAsType(source, R.id.fold_label_date, "field 'foldLabelDate'", FoldLabelView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", TextView.class);
    // recycler_view and refresh_layout resolve through com.bobmiyu.kjnet.R while the other two ids
    // use com.pelvotec.cn.R, matching the field annotations.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildCdrIncomeView target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the bound views.
    target.foldLabelDate = null;
    target.topContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
