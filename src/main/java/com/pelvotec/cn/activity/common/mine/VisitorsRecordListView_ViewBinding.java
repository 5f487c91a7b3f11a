/*
 * Attaches and detaches the two view fields of VisitorsRecordListView. The constructor looks up
 * the RecyclerView and the SmartRefreshLayout in a source view and stores them on the target;
 * unbind clears them.
 */
package com.pelvotec.cn.activity.common.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VisitorsRecordListView_ViewBinding implements Unbinder {
  private VisitorsRecordListView target;

  @UiThread
  public VisitorsRecordListView_ViewBinding(VisitorsRecordListView target) {
    // Uses the target itself as the view searched for the children.
    this(target, target);
  }

  @UiThread
  public VisitorsRecordListView_ViewBinding(VisitorsRecordListView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, naming the field
    // in the message.
    target.visitorsRv = Utils.findRequiredViewAsType(source, R.id.visitors_rv, "field 'visitorsRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorsRecordListView target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.visitorsRv = null;
    target.refreshLayout = null;
  }
}
