/*
 * Looks up the five views MicEmbraceDialog binds and assigns them to its fields; unbind clears
 * them and throws if it is called a second time. No click listeners are set here, because that
 * dialog attaches its own in onViewCreated.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class MicEmbraceDialog_ViewBinding implements Unbinder {
  private MicEmbraceDialog target;

  @UiThread
  public MicEmbraceDialog_ViewBinding(MicEmbraceDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected type.
    target.tvClearOrderList = Utils.findRequiredViewAsType(source, R.id.tv_clear_order_list, "field 'tvClearOrderList'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    target.mListView2 = Utils.findRequiredViewAsType(source, R.id.m_list_view2, "field 'mListView2'", MListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicEmbraceDialog target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to these views so they are not held after unbinding.
    target.tvClearOrderList = null;
    target.mListView = null;
    target.mListView2 = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
  }
}
