/*
 * Binds RoomMidChatView's mChatList to the MListView with id rv_list under a source view, which
 * defaults to the target itself, and unbind nulls it. A missing id or another view type fails at
 * binding time, and a second unbind throws.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RoomMidChatView_ViewBinding implements Unbinder {
  private RoomMidChatView target;

  @UiThread
  public RoomMidChatView_ViewBinding(RoomMidChatView target) {
    this(target, target);
  }

  @UiThread
  public RoomMidChatView_ViewBinding(RoomMidChatView target, View source) {
    this.target = target;

    target.mChatList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mChatList'", MListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMidChatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatList = null;
  }
}
