/*
 * Connects AccountProtectView to its layout. It looks up the four ItemView rows and the bank row
 * in the source view, stores the rows in the view's fields and routes clicks on all five to
 * onViewClicked. The clicked views are kept here as well, so unbind can detach their listeners and
 * drop every reference. Only one unbind call is allowed.
 */
package com.pelvotec.cn.activity.common.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;

public class AccountProtectView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AccountProtectView target;

  /**
   * Each of these keeps a clicked view so unbind can remove its listener after the target's own
   * field has been cleared.
   */
  private View viewSettingWechat;

  private View viewSettingPwd;

  private View viewRedPackPwd;

  private View viewDeleteAccount;

  private View viewMyBank;

  @UiThread
  public AccountProtectView_ViewBinding(AccountProtectView target) {
    // Uses the target itself as the root for every lookup, so the layout must already be inside
    // it.
    this(target, target);
  }

  @UiThread
  public AccountProtectView_ViewBinding(final AccountProtectView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text only names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.item_setting_wechat, "field 'itemSettingWechat' and method 'onViewClicked'");
    target.itemSettingWechat = Utils.castView(view, R.id.item_setting_wechat, "field 'itemSettingWechat'", ItemView.class);
    viewSettingWechat = view;
    // The debouncing listener suppresses rapid repeat clicks and passes the clicked view on, and
    // onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_setting_pwd, "field 'itemSettingPwd' and method 'onViewClicked'");
    target.itemSettingPwd = Utils.castView(view, R.id.item_setting_pwd, "field 'itemSettingPwd'", ItemView.class);
    viewSettingPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_modify_red_pack_pwd, "field 'itemRedPackPwd' and method 'onViewClicked'");
    target.itemRedPackPwd = Utils.castView(view, R.id.item_modify_red_pack_pwd, "field 'itemRedPackPwd'", ItemView.class);
    viewRedPackPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_delete_account, "field 'itemDeleteAccount' and method 'onViewClicked'");
    target.itemDeleteAccount = Utils.castView(view, R.id.item_delete_account, "field 'itemDeleteAccount'", ItemView.class);
    viewDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bank row has no field in the target; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.item_my_bank, "method 'onViewClicked'");
    viewMyBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountProtectView target = this.target;
    // A second call finds target already null and throws before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSettingWechat = null;
    target.itemSettingPwd = null;
    target.itemRedPackPwd = null;
    target.itemDeleteAccount = null;

    viewSettingWechat.setOnClickListener(null);
    viewSettingWechat = null;
    viewSettingPwd.setOnClickListener(null);
    viewSettingPwd = null;
    viewRedPackPwd.setOnClickListener(null);
    viewRedPackPwd = null;
    viewDeleteAccount.setOnClickListener(null);
    viewDeleteAccount = null;
    viewMyBank.setOnClickListener(null);
    viewMyBank = null;
  }
}
