/*
 * Sets TabDynamicFocusView's frame field from its layout and clears it on unbind.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class TabDynamicFocusView_ViewBinding implements Unbinder {
  private TabDynamicFocusView target;

  @UiThread
  public TabDynamicFocusView_ViewBinding(TabDynamicFocusView target) {
    // The target view itself is searched for the frame.
    this(target, target);
  }

  @UiThread
  public TabDynamicFocusView_ViewBinding(TabDynamicFocusView target, View source) {
    this.target = target;
    // The frame is looked up by id and cast to FrameLayout; the string names the field for the
    // error raised if the lookup fails.
    target.dynamicFocusFl = Utils.findRequiredViewAsType(source, R.id.dynamic_focus_fl, "field 'dynamicFocusFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabDynamicFocusView target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.dynamicFocusFl = null;
  }
}
