/*
 * Binds NewFocusPeopleView's two grids and its refresh layout, and routes clicks on two buttons to
 * its OnClick method; unbind undoes both.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewFocusPeopleView_ViewBinding implements Unbinder {
  private NewFocusPeopleView target;

  /**
   * The clicked views are kept so that unbind can remove the listeners set on them.
   */
  private View viewInABatch;

  private View viewAKeyFocus;

  @UiThread
  public NewFocusPeopleView_ViewBinding(NewFocusPeopleView target) {
    // The target view serves as its own source for the lookups.
    this(target, target);
  }

  @UiThread
  public NewFocusPeopleView_ViewBinding(final NewFocusPeopleView target, View source) {
    this.target = target;

    View view;
    target.rectangleRv = Utils.findRequiredViewAsType(source, R.id.recommend_focus_people_rectangle_rv, "field 'rectangleRv'", RecyclerView.class);
    target.circleRv = Utils.findRequiredViewAsType(source, R.id.recommend_focus_people_circle_rv, "field 'circleRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Each button gets a DebouncingOnClickListener, which ignores further clicks until the main
    // thread has handled the current one. It passes the view on to OnClick, which tells the two
    // buttons apart by id.
    view = Utils.findRequiredView(source, R.id.in_a_batch, "method 'OnClick'");
    viewInABatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_key_focus, "method 'OnClick'");
    viewAKeyFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFocusPeopleView target = this.target;
    // Calling unbind twice throws; afterwards the three fields are null and both buttons have no
    // click listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectangleRv = null;
    target.circleRv = null;
    target.refreshLayout = null;

    viewInABatch.setOnClickListener(null);
    viewInABatch = null;
    viewAKeyFocus.setOnClickListener(null);
    viewAKeyFocus = null;
  }
}
