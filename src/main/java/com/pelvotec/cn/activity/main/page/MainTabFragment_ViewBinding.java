/*
 * Assigns the dynamic_focus_fl frame, the ly_sear row and the iv_bang icon from a source view to
 * the matching MainTabFragment fields, casting each lookup to the field's type. unbind clears all
 * three fields and the stored target, so any use after unbind sees null, and a second call throws
 * IllegalStateException.
 */
package com.pelvotec.cn.activity.main.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MainTabFragment_ViewBinding implements Unbinder {
  private MainTabFragment target;

  @UiThread
  public MainTabFragment_ViewBinding(MainTabFragment target, View source) {
    this.target = target;

    target.dynamicFocusFl = Utils.findRequiredViewAsType(source, R.id.dynamic_focus_fl, "field 'dynamicFocusFl'", FrameLayout.class);
    target.ly_sear = Utils.findRequiredViewAsType(source, R.id.ly_sear, "field 'ly_sear'", LinearLayout.class);
    target.iv_bang = Utils.findRequiredViewAsType(source, R.id.iv_bang, "field 'iv_bang'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicFocusFl = null;
    target.ly_sear = null;
    target.iv_bang = null;
  }
}
