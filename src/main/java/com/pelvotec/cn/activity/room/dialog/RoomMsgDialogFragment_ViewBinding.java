/*
 * Binds RoomMsgDialogFragment's top bar and content frame from its layout and clears both on
 * unbind, which may run only once.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.topbar.TopbarView;

public class RoomMsgDialogFragment_ViewBinding implements Unbinder {
  private RoomMsgDialogFragment target;

  @UiThread
  public RoomMsgDialogFragment_ViewBinding(RoomMsgDialogFragment target, View source) {
    this.target = target;

    // top_bar resolves through the imported com.bobmiyu.kjnet.R, while fl_container names the
    // app's own R, matching the ids on the dialog's fields.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopbarView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMsgDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.flContainer = null;
  }
}
