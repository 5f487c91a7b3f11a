/*
 * Binds the list view and the new-message icon of a BroadcastHallCommonView by looking each up by
 * id in a source view, and nulls both fields again on unbind. The one-argument constructor uses
 * the target itself as the source.
 */
package com.pelvotec.cn.activity.broadcast;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class BroadcastHallCommonView_ViewBinding implements Unbinder {
  private BroadcastHallCommonView target;

  @UiThread
  public BroadcastHallCommonView_ViewBinding(BroadcastHallCommonView target) {
    this(target, target);
  }

  @UiThread
  public BroadcastHallCommonView_ViewBinding(BroadcastHallCommonView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    target.ivNewMsg = Utils.findRequiredViewAsType(source, R.id.iv_new_msg, "field 'ivNewMsg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastHallCommonView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.ivNewMsg = null;
  }
}
