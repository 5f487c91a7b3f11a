/*
 * Butterknife binding for LoginView: the constructor looks up seven views by id in source and
 * assigns them to the target's fields. unbind clears those fields and the target, and throws if
 * called a second time.
 */
package com.pelvotec.cn.activity.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.pelvotec.cn.R;

public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  @UiThread
  public LoginView_ViewBinding(LoginView target) {
    // Uses the LoginView itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public LoginView_ViewBinding(LoginView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, naming the field in
    // its message.
    target.treatyConfirmView = Utils.findRequiredViewAsType(source, R.id.tc_confirm, "field 'treatyConfirmView'", TreatyConfirmView.class);
    target.cbtLogin = Utils.findRequiredViewAsType(source, R.id.cbt_login, "field 'cbtLogin'", CommonButton.class);
    target.llPwdCode = Utils.findRequiredViewAsType(source, R.id.ll_parent_pwd_code, "field 'llPwdCode'", LinearLayout.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_parent_phone, "field 'llPhone'", LinearLayout.class);
    target.tv_pass_login = Utils.findRequiredViewAsType(source, R.id.tv_pass_login, "field 'tv_pass_login'", TextView.class);
    target.tvSwLogin = Utils.findRequiredViewAsType(source, R.id.tv_switch_login, "field 'tvSwLogin'", TextView.class);
    target.tv_bottom_hint = Utils.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'tv_bottom_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginView target = this.target;
    // The target reference acts as the marker: nulling it here makes a second unbind throw instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the LoginView no longer holds them after unbinding.
    target.treatyConfirmView = null;
    target.cbtLogin = null;
    target.llPwdCode = null;
    target.llPhone = null;
    target.tv_pass_login = null;
    target.tvSwLogin = null;
    target.tv_bottom_hint = null;
  }
}
