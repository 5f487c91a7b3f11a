/*
 * Binds InsidePkMainView's fields to views in its inflated layout and routes clicks on five views
 * to its onClick. It keeps each clicked view so that unbind can detach the listener again.
 * Construction needs the layout already inflated. unbind clears the fields and listeners, and it
 * may run only once.
 */
package com.pelvotec.cn.activity.room.view.pk.inside;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;

public class InsidePkMainView_ViewBinding implements Unbinder {
  private InsidePkMainView target;

  private View viewOpenPk;

  private View viewPkRecord;

  private View viewPkList;

  private View viewPkExplain;

  private View viewTitle;

  @UiThread
  public InsidePkMainView_ViewBinding(InsidePkMainView target) {
    // Uses the view itself as the root that is searched for child ids.
    this(target, target);
  }

  @UiThread
  public InsidePkMainView_ViewBinding(final InsidePkMainView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from the layout, and names the field or method
    // in the message.
    target.etPunishContent = Utils.findRequiredViewAsType(source, R.id.et_punish_content, "field 'etPunishContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cbt_open_pk, "field 'cbtOpenPk' and method 'onClick'");
    // cbtOpenPk is both a bound field and a click target, so one lookup serves both.
    target.cbtOpenPk = Utils.castView(view, R.id.cbt_open_pk, "field 'cbtOpenPk'", CommonButton.class);
    viewOpenPk = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_record, "method 'onClick'");
    viewPkRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_list, "method 'onClick'");
    viewPkList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pk_explain, "method 'onClick'");
    viewPkExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsidePkMainView target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPunishContent = null;
    target.cbtOpenPk = null;

    // Removing the listeners stops the views from holding callbacks into the target after
    // unbinding.
    viewOpenPk.setOnClickListener(null);
    viewOpenPk = null;
    viewPkRecord.setOnClickListener(null);
    viewPkRecord = null;
    viewPkList.setOnClickListener(null);
    viewPkList = null;
    viewPkExplain.setOnClickListener(null);
    viewPkExplain = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
  }
}
