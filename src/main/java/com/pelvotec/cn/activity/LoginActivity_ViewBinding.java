/*
 * Fills and clears the three view fields of LoginActivity. The one-argument constructor searches
 * the window's decor view, and each lookup must find a view of the stated type or fail with the
 * field's name in its message. unbind nulls the fields and the stored target, so it can run only
 * once.
 */
package com.pelvotec.cn.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.login.LoginView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.loginView = Utils.findRequiredViewAsType(source, R.id.loginView, "field 'loginView'", LoginView.class);
    target.tvSwLogin = Utils.findRequiredViewAsType(source, R.id.tv_switch_login, "field 'tvSwLogin'", TextView.class);
    target.iv_black = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'iv_black'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginView = null;
    target.tvSwLogin = null;
    target.iv_black = null;
  }
}
