/*
 * Looks up each annotated field of NobleSubView by id under a source view; any missing required
 * view makes the lookup fail. It wires clicks on tv_buy to onViewClicked. unbind nulls every field
 * and detaches that click listener, and it may run only once.
 */
package com.pelvotec.cn.activity.assets.noble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class NobleSubView_ViewBinding implements Unbinder {
  private NobleSubView target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View buyClickView;

  @UiThread
  public NobleSubView_ViewBinding(NobleSubView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public NobleSubView_ViewBinding(final NobleSubView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llGive = Utils.findRequiredView(source, R.id.ll, "field 'llGive'");
    target.ivSmallMedal = Utils.findRequiredViewAsType(source, R.id.iv_small_medal, "field 'ivSmallMedal'", ImageView.class);
    target.ivHeadBox = Utils.findRequiredViewAsType(source, R.id.iv_head_box, "field 'ivHeadBox'", ImageView.class);
    target.ivQuestionMark = Utils.findRequiredViewAsType(source, R.id.iv_question_mark, "field 'ivQuestionMark'", ImageView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.mListViewPrivilege = Utils.findRequiredViewAsType(source, R.id.m_list_view_privilege, "field 'mListViewPrivilege'", MListView.class);
    target.tvBrightCount = Utils.findRequiredViewAsType(source, R.id.tv_exclusive_privilege, "field 'tvBrightCount'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    View view;
    // tv_buy is looked up once as a plain View, then cast for the field and reused for the
    // listener, so the field and the click handler refer to one view.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    buyClickView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a rapid double tap opens one buy dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvPrivilegeStatus = Utils.findRequiredViewAsType(source, R.id.tv_privilege_status, "field 'tvPrivilegeStatus'", TextView.class);
    target.tvOpenProtocol = Utils.findRequiredViewAsType(source, R.id.tv_open_protocol, "field 'tvOpenProtocol'", TreatyConfirmView.class);
    target.tvRenewProtocol = Utils.findRequiredViewAsType(source, R.id.tv_renew, "field 'tvRenewProtocol'", TreatyConfirmView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NobleSubView target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivBg = null;
    target.llGive = null;
    target.ivSmallMedal = null;
    target.ivHeadBox = null;
    target.ivQuestionMark = null;
    target.ivUserHead = null;
    target.mListViewPrivilege = null;
    target.tvBrightCount = null;
    target.tvUserName = null;
    target.tvBuy = null;
    target.tvPrivilegeStatus = null;
    target.tvOpenProtocol = null;
    target.tvRenewProtocol = null;

    // Removing the listener stops the buy view from holding a reference to the target after
    // unbinding.
    buyClickView.setOnClickListener(null);
    buyClickView = null;
  }
}
