/*
 * Connects PublishGuildNoticeView to its layout. The constructor finds the edit box, stores the
 * ensure button and routes its taps to the view's OnClick; unbind undoes both.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.EditBoxView;

public class PublishGuildNoticeView_ViewBinding implements Unbinder {
  private PublishGuildNoticeView target;

  private View ensureView;

  @UiThread
  public PublishGuildNoticeView_ViewBinding(PublishGuildNoticeView target) {
    // The view is its own root, so every lookup runs inside the view itself.
    this(target, target);
  }

  @UiThread
  public PublishGuildNoticeView_ViewBinding(final PublishGuildNoticeView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditBoxView, so a
    // layout mismatch shows up at bind time.
    target.editBoxView = Utils.findRequiredViewAsType(source, R.id.edit_box_view, "field 'editBoxView'", EditBoxView.class);
    view = Utils.findRequiredView(source, R.id.tv_ensure, "method 'OnClick'");
    ensureView = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled,
    // so a fast double tap normally reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishGuildNoticeView target = this.target;
    // A second unbind throws IllegalStateException instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBoxView = null;

    // Clearing the listener drops the anonymous class, which holds a reference back to the target.
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
