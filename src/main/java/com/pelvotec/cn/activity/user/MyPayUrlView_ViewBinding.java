/*
 * Looks up the two annotated fields of a MyPayUrlView by id and assigns them, then clears them
 * again on unbind. Each id is required to exist and have the stated type. A second unbind is
 * rejected.
 */
package com.pelvotec.cn.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MyPayUrlView_ViewBinding implements Unbinder {
  private MyPayUrlView target;

  @UiThread
  public MyPayUrlView_ViewBinding(MyPayUrlView target) {
    // Uses the view as its own source, since the view itself is the root that holds the child ids.
    this(target, target);
  }

  @UiThread
  public MyPayUrlView_ViewBinding(MyPayUrlView target, View source) {
    this.target = target;

    target.iv_common_check = Utils.findRequiredViewAsType(source, R.id.iv_common_check, "field 'iv_common_check'", ImageView.class);
    target.baocun = Utils.findRequiredViewAsType(source, R.id.baocun, "field 'baocun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPayUrlView target = this.target;
    // Clearing target first means a repeated unbind call fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_common_check = null;
    target.baocun = null;
  }
}
