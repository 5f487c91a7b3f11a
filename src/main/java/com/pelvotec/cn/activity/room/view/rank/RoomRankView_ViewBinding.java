/*
 * Assigns RoomRankView's seven annotated views from a source view and nulls them on unbind: three
 * avatar images, the jump layout and three slot containers. Each findRequiredViewAsType call
 * throws if the id is missing or the view has another type, so the inflated layout must hold all
 * seven ids with those types.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class RoomRankView_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null marks that unbind already ran.
   */
  private RoomRankView target;

  @UiThread
  public RoomRankView_ViewBinding(RoomRankView target) {
    // The view serves as its own search root.
    this(target, target);
  }

  @UiThread
  public RoomRankView_ViewBinding(RoomRankView target, View source) {
    this.target = target;

    target.firstImage = Utils.findRequiredViewAsType(source, R.id.first_image, "field 'firstImage'", CircleImageView.class);
    target.twoImage = Utils.findRequiredViewAsType(source, R.id.two_image, "field 'twoImage'", CircleImageView.class);
    target.threeImage = Utils.findRequiredViewAsType(source, R.id.three_image, "field 'threeImage'", CircleImageView.class);
    target.jumpRankRl = Utils.findRequiredViewAsType(source, R.id.jump_rank_rl, "field 'jumpRankRl'", RelativeLayout.class);
    target.oneCl = Utils.findRequiredViewAsType(source, R.id.one_cl, "field 'oneCl'", ConstraintLayout.class);
    target.twoCl = Utils.findRequiredViewAsType(source, R.id.two_cl, "field 'twoCl'", ConstraintLayout.class);
    target.threeCl = Utils.findRequiredViewAsType(source, R.id.three_cl, "field 'threeCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankView target = this.target;
    // Repeating unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means the binding keeps no reference to the view once unbind
    // returns.
    this.target = null;

    target.firstImage = null;
    target.twoImage = null;
    target.threeImage = null;
    target.jumpRankRl = null;
    target.oneCl = null;
    target.twoCl = null;
    target.threeCl = null;
  }
}
