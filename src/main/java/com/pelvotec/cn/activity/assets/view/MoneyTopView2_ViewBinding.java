/*
 * Binds the child views of a MoneyTopView2 to its fields by resource id and sends clicks on six of
 * them, the filter row and five CheckTextView selectors, to the target's onViewClicked. The
 * constructor looks up every id under one root view and stops with an exception if a view is
 * missing or has the wrong type. The clickable views are also kept in this object so unbind can
 * later detach their listeners. unbind may run only once; afterwards the target holds no view
 * references.
 */
package com.pelvotec.cn.activity.assets.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoneyTopView2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private MoneyTopView2 target;

  /**
   * Kept only so unbind can remove the filter row's listener; the other View fields below do the
   * same for each clickable selector.
   */
  private View llFilterView;

  private View ctvDayView;

  private View ctvWeekView;

  private View ctvMonthView;

  private View ctvCustomView;

  private View ctvSetTimeView;

  @UiThread
  public MoneyTopView2_ViewBinding(MoneyTopView2 target) {
    this(target, target);
  }

  @UiThread
  public MoneyTopView2_ViewBinding(final MoneyTopView2 target, View source) {
    // Each lookup throws IllegalStateException naming the field when an id is absent under source
    // or the view is not of the requested class; fields assigned before that point stay set.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'onViewClicked'");
    target.ll_filter = Utils.castView(view, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    // Saved apart from target.ll_filter because unbind nulls the target field before it detaches
    // the listener.
    llFilterView = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being dispatched, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views share this handler, so onViewClicked gets the clicked view and
        // has to branch on it.
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ctv_day, "field 'ctv_day' and method 'onViewClicked'");
    target.ctv_day = Utils.castView(view, R.id.ctv_day, "field 'ctv_day'", CheckTextView.class);
    ctvDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ctv_week, "field 'ctv_week' and method 'onViewClicked'");
    target.ctv_week = Utils.castView(view, R.id.ctv_week, "field 'ctv_week'", CheckTextView.class);
    ctvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ctv_month, "field 'ctv_month' and method 'onViewClicked'");
    target.ctv_month = Utils.castView(view, R.id.ctv_month, "field 'ctv_month'", CheckTextView.class);
    ctvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.ctv_custom, "field 'ctv_custom' and method 'onViewClicked'");
    target.ctv_custom = Utils.castView(view, R.id.ctv_custom, "field 'ctv_custom'", CheckTextView.class);
    ctvCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // These ids come from com.bobmiyu.kjnet.R, not com.pelvotec.cn.R. Both must still resolve to
    // views under the same source.
    target.tv_diamond = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    target.tv_charm = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_charm, "field 'tv_charm'", TextView.class);
    target.tv_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp_2, "field 'tv_temp_2'", TextView.class);

    view = Utils.findRequiredView(source, R.id.ctv_set_time, "field 'ctv_set_time' and method 'onViewClicked'");
    target.ctv_set_time = Utils.castView(view, R.id.ctv_set_time, "field 'ctv_set_time'", CheckTextView.class);
    ctvSetTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // The remaining views get no click handler, so no extra reference to them is kept for unbind.
    target.tc_confirm = Utils.findRequiredViewAsType(source, R.id.tc_confirm, "field 'tc_confirm'", TreatyConfirmView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_temp_1 = Utils.findRequiredViewAsType(source, R.id.tv_temp_1, "field 'tv_temp_1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field first, so a second call hits the guard and
    // throws rather than clearing twice.
    MoneyTopView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_filter = null;
    target.ctv_day = null;
    target.ctv_week = null;
    target.ctv_month = null;
    target.ctv_custom = null;
    target.tv_diamond = null;
    target.tv_charm = null;
    target.tv_temp_2 = null;
    target.ctv_set_time = null;
    target.tc_confirm = null;
    target.refresh_layout = null;
    target.recycler_view = null;
    target.tv_temp_1 = null;

    // Listeners are removed through the saved views because the target's fields are null by now;
    // without this the anonymous listeners would keep a reference to the target.
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    ctvDayView.setOnClickListener(null);
    ctvDayView = null;
    ctvWeekView.setOnClickListener(null);
    ctvWeekView = null;
    ctvMonthView.setOnClickListener(null);
    ctvMonthView = null;
    ctvCustomView.setOnClickListener(null);
    ctvCustomView = null;
    ctvSetTimeView.setOnClickListener(null);
    ctvSetTimeView = null;
  }
}
