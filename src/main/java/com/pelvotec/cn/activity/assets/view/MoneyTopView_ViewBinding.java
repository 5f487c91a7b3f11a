/*
 * Connects the views of a MoneyTopView to its fields by resource id and routes clicks on the
 * filter row and the five CheckTextView selectors to the target's single onViewClicked handler.
 * The constructor resolves every id beneath one root and fails with an exception when a view is
 * absent or of another type. References to the six clickable views are held here as well, so that
 * unbind can strip their listeners after clearing the target's fields. A second unbind call
 * throws.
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

public class MoneyTopView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private MoneyTopView target;

  /**
   * Holds the filter row only for unbind's listener removal; the five fields after it play the
   * same role for the selectors.
   */
  private View llFilterView;

  private View ctvDayView;

  private View ctvWeekView;

  private View ctvMonthView;

  private View ctvCustomView;

  private View ctvSetTimeView;

  @UiThread
  public MoneyTopView_ViewBinding(MoneyTopView target) {
    this(target, target);
  }

  @UiThread
  public MoneyTopView_ViewBinding(final MoneyTopView target, View source) {
    // Any lookup below throws IllegalStateException with the quoted field name if the id is
    // missing under source or the view cannot be cast to the requested class.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'll_filter' and method 'onViewClicked'");
    target.ll_filter = Utils.castView(view, R.id.ll_filter, "field 'll_filter'", LinearLayout.class);
    // Kept here because unbind clears target.ll_filter before it removes the listener and would
    // otherwise lose the view.
    llFilterView = view;
    // Debouncing means a second tap arriving while the first is still being dispatched is dropped,
    // so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same method with itself as v, so the handler must
        // distinguish them by the view passed in.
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

    // These three ids are resolved through com.bobmiyu.kjnet.R, while the others use
    // com.pelvotec.cn.R. All are searched under the same source.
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

    // From here on only field bindings remain; with no listeners there is nothing extra to keep
    // for unbind.
    target.tc_confirm = Utils.findRequiredViewAsType(source, R.id.tc_confirm, "field 'tc_confirm'", TreatyConfirmView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_temp_1 = Utils.findRequiredViewAsType(source, R.id.tv_temp_1, "field 'tv_temp_1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared right after the check, so calling unbind twice raises
    // IllegalStateException on the second call.
    MoneyTopView target = this.target;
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

    // Done after the target fields are cleared, using the saved views; leaving the listeners
    // attached would keep the target reachable from these views.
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
