package com.pelvotec.cn.activity.common.msg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

/**
 * Binds mListView to the view with id rv_list. unbind() releases it.
 */
public class LikeCommentListView_ViewBinding implements Unbinder {
  private LikeCommentListView target;

  @UiThread
  public LikeCommentListView_ViewBinding(LikeCommentListView target) {
    this(target, target);
  }

  @UiThread
  public LikeCommentListView_ViewBinding(LikeCommentListView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeCommentListView target = this.target;
    // A second unbind() throws. The target is nulled before its field so the binding no longer holds
    // the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
