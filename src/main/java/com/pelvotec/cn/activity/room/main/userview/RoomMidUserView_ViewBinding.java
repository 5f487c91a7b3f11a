/*
 * Fills RoomMidUserView's seven @BindView fields by looking each id up under a source view, and
 * clears them again on unbind. Utils.findRequiredViewAsType fails when a view is missing or has
 * the wrong type, so the layout must contain all seven ids. unbind can run only once and nulls the
 * fields the constructor set.
 */
package com.pelvotec.cn.activity.room.main.userview;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class RoomMidUserView_ViewBinding implements Unbinder {
  private RoomMidUserView target;

  @UiThread
  public RoomMidUserView_ViewBinding(RoomMidUserView target) {
    // The one-argument form uses the target view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public RoomMidUserView_ViewBinding(RoomMidUserView target, View source) {
    this.target = target;

    target.llLeftSide = Utils.findRequiredViewAsType(source, R.id.ll_left_side, "field 'llLeftSide'", LinearLayout.class);
    target.flTycoon = Utils.findRequiredViewAsType(source, R.id.fl_tycoon, "field 'flTycoon'", FrameLayout.class);
    target.llRightSide = Utils.findRequiredViewAsType(source, R.id.ll_right_side, "field 'llRightSide'", LinearLayout.class);
    target.flCenter = Utils.findRequiredViewAsType(source, R.id.fl_center, "field 'flCenter'", FrameLayout.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.clParentUser = Utils.findRequiredViewAsType(source, R.id.cl_parent_user, "field 'clParentUser'", ConstraintLayout.class);
    target.vsContest = Utils.findRequiredViewAsType(source, R.id.vs_contest, "field 'vsContest'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMidUserView target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeftSide = null;
    target.flTycoon = null;
    target.llRightSide = null;
    target.flCenter = null;
    target.flBottom = null;
    target.clParentUser = null;
    target.vsContest = null;
  }
}
