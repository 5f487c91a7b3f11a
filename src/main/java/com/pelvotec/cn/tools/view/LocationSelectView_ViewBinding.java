/*
 * Connects LocationSelectView's mListView field to the view with id rv_list inside a source view,
 * and clears it again on unbind. The one-argument constructor uses the target itself as the
 * source.
 */
package com.pelvotec.cn.tools.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class LocationSelectView_ViewBinding implements Unbinder {
  private LocationSelectView target;

  @UiThread
  public LocationSelectView_ViewBinding(LocationSelectView target) {
    this(target, target);
  }

  @UiThread
  public LocationSelectView_ViewBinding(LocationSelectView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSelectView target = this.target;
    // unbind works once; target is nulled, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
