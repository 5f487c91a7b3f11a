/*
 * Binds SettingPwdView's four input boxes and its button by id, and sends button clicks to
 * onViewClicked through a debouncing listener. The button view is kept in commonButtonView so that
 * unbind can detach the listener. unbind nulls every bound field, and a second unbind throws.
 */
package com.pelvotec.cn.activity.common.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView;
import com.pelvotec.cn.R;

public class SettingPwdView_ViewBinding implements Unbinder {
  private SettingPwdView target;

  /**
   * Kept only so that unbind can remove the click listener after target has been cleared.
   */
  private View commonButtonView;

  @UiThread
  public SettingPwdView_ViewBinding(SettingPwdView target) {
    this(target, target);
  }

  @UiThread
  public SettingPwdView_ViewBinding(final SettingPwdView target, View source) {
    this.target = target;

    View view;
    target.registerPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'registerPhone'", InputBoxView.class);
    target.registerCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'registerCode'", InputBoxView.class);
    target.registerPwd = Utils.findRequiredViewAsType(source, R.id.register_pwd, "field 'registerPwd'", InputBoxView.class);
    // Looked up as a plain View first because it serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.common_button, "field 'commonButton' and method 'onViewClicked'");
    target.commonButton = Utils.castView(view, R.id.common_button, "field 'commonButton'", CommonButton.class);
    commonButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still inside
    // its debounce window, so a fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.againPwd = Utils.findRequiredViewAsType(source, R.id.again_pwd, "field 'againPwd'", InputBoxView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPwdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhone = null;
    target.registerCode = null;
    target.registerPwd = null;
    target.commonButton = null;
    target.againPwd = null;

    // Detaching the listener drops its reference to target, which the binding itself no longer
    // holds.
    commonButtonView.setOnClickListener(null);
    commonButtonView = null;
  }
}
