/*
 * Writes the gift, message and more buttons found under a source view into a RoomBottomRightView,
 * and sets them to null on unbind. The one-argument constructor binds the view against itself, and
 * unbinding twice throws IllegalStateException.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.view.BottomSubView;

public class RoomBottomRightView_ViewBinding implements Unbinder {
  private RoomBottomRightView target;

  @UiThread
  public RoomBottomRightView_ViewBinding(RoomBottomRightView target) {
    this(target, target);
  }

  @UiThread
  public RoomBottomRightView_ViewBinding(RoomBottomRightView target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view is not a BottomSubView, so a finished
    // bind leaves no field null.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", BottomSubView.class);
    target.ivRoomMsg = Utils.findRequiredViewAsType(source, R.id.iv_room_msg, "field 'ivRoomMsg'", BottomSubView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", BottomSubView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBottomRightView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.ivRoomMsg = null;
    target.ivMore = null;
  }
}
