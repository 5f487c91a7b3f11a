/*
 * Binds RoomMidBottomBarView's three frame containers, its horizontal scroll view and that view's
 * inner layout by id under a source view, and unbind nulls all five. The one-argument constructor
 * uses the target as the source. findRequiredViewAsType fails if an id is absent or a view has
 * another type, so the layout must contain all five.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class RoomMidBottomBarView_ViewBinding implements Unbinder {
  private RoomMidBottomBarView target;

  @UiThread
  public RoomMidBottomBarView_ViewBinding(RoomMidBottomBarView target) {
    this(target, target);
  }

  @UiThread
  public RoomMidBottomBarView_ViewBinding(RoomMidBottomBarView target, View source) {
    this.target = target;

    target.flBottomLeft = Utils.findRequiredViewAsType(source, R.id.fl_bottom_left, "field 'flBottomLeft'", FrameLayout.class);
    target.fl_bottom_centent = Utils.findRequiredViewAsType(source, R.id.fl_bottom_centent, "field 'fl_bottom_centent'", FrameLayout.class);
    target.flBottomRight = Utils.findRequiredViewAsType(source, R.id.fl_bottom_right, "field 'flBottomRight'", FrameLayout.class);
    target.scrollViewLl = Utils.findRequiredViewAsType(source, R.id.scroll_view_ll, "field 'scrollViewLl'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomMidBottomBarView target = this.target;
    // unbind runs once; target is cleared before the fields, so a repeat call throws instead of
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBottomLeft = null;
    target.fl_bottom_centent = null;
    target.flBottomRight = null;
    target.scrollViewLl = null;
    target.scrollView = null;
  }
}
