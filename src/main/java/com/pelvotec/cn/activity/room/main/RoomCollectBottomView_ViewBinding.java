/*
 * Binds RoomCollectBottomView's cover image, collect text and parent layout by id under a source
 * view, each cast to its declared type, and unbind nulls all three. The one-argument constructor
 * uses the target as its own source. A missing id or a wrong type makes findRequiredViewAsType
 * fail during construction, so the layout must contain all three views.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.RoundCornerImageView1;
import com.pelvotec.cn.R;

public class RoomCollectBottomView_ViewBinding implements Unbinder {
  private RoomCollectBottomView target;

  @UiThread
  public RoomCollectBottomView_ViewBinding(RoomCollectBottomView target) {
    this(target, target);
  }

  @UiThread
  public RoomCollectBottomView_ViewBinding(RoomCollectBottomView target, View source) {
    this.target = target;

    target.roomCover = Utils.findRequiredViewAsType(source, R.id.room_cover, "field 'roomCover'", RoundCornerImageView1.class);
    target.roomCollectTv = Utils.findRequiredViewAsType(source, R.id.room_collect_tv, "field 'roomCollectTv'", TextView.class);
    target.collectParent = Utils.findRequiredViewAsType(source, R.id.collect_parent, "field 'collectParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomCollectBottomView target = this.target;
    // Guards against a second unbind, which throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomCover = null;
    target.roomCollectTv = null;
    target.collectParent = null;
  }
}
