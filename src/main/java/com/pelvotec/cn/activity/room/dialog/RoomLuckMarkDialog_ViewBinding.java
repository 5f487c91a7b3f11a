/*
 * Connects RoomLuckMarkDialog's bound view fields to the views of its layout and later releases
 * them. The constructor looks up each id in the source view, checks the view's type and stores it
 * in the matching field. unbind sets each of those fields back to null. The constructor must run
 * once the layout exists and before the dialog reads any field, and unbind may run only once per
 * binding.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class RoomLuckMarkDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; set to null by unbind so that a second call can be
   * detected.
   */
  private RoomLuckMarkDialog target;

  /**
   * source is the root view of the dialog's layout. Every id below must exist there with the
   * stated type, because each lookup is required and throws otherwise, naming the field through
   * its description string.
   */
  @UiThread
  public RoomLuckMarkDialog_ViewBinding(RoomLuckMarkDialog target, View source) {
    this.target = target;

    target.luckMarkOneImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_one_img, "field 'luckMarkOneImg'", ImageView.class);
    target.luckMarkOneTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_one_tv, "field 'luckMarkOneTv'", TextView.class);
    target.luckMarkOneLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_one_ll, "field 'luckMarkOneLl'", LinearLayout.class);
    target.luckMarkTwoImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_two_img, "field 'luckMarkTwoImg'", ImageView.class);
    target.luckMarkTwoTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_two_tv, "field 'luckMarkTwoTv'", TextView.class);
    target.luckMarkTwoLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_two_ll, "field 'luckMarkTwoLl'", LinearLayout.class);
    target.luckMarkThreeImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_three_img, "field 'luckMarkThreeImg'", ImageView.class);
    target.luckMarkThreeTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_three_tv, "field 'luckMarkThreeTv'", TextView.class);
    target.luckMarkThreeLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_three_ll, "field 'luckMarkThreeLl'", LinearLayout.class);
    // Parent containers are bound as well as the slot containers, so updateMarkVisibility can show
    // or hide a whole group or a single slot.
    target.topMarkParentLl = Utils.findRequiredViewAsType(source, R.id.top_mark_parent_ll, "field 'topMarkParentLl'", LinearLayout.class);
    target.luckMarkFourImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_four_img, "field 'luckMarkFourImg'", ImageView.class);
    target.luckMarkFourTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_four_tv, "field 'luckMarkFourTv'", TextView.class);
    target.luckMarkFourLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_four_ll, "field 'luckMarkFourLl'", LinearLayout.class);
    target.luckMarkFiveImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_five_img, "field 'luckMarkFiveImg'", ImageView.class);
    target.luckMarkFiveTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_five_tv, "field 'luckMarkFiveTv'", TextView.class);
    target.luckMarkFiveLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_five_ll, "field 'luckMarkFiveLl'", LinearLayout.class);
    target.luckMarkSixImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_six_img, "field 'luckMarkSixImg'", ImageView.class);
    target.luckMarkSixTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_six_tv, "field 'luckMarkSixTv'", TextView.class);
    target.luckMarkSixLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_six_ll, "field 'luckMarkSixLl'", LinearLayout.class);
    target.bottomMarkParentLl = Utils.findRequiredViewAsType(source, R.id.bottom_mark_parent_ll, "field 'bottomMarkParentLl'", LinearLayout.class);
    // The confirm image; onViewCreated attaches its click listener, so it must be bound before
    // that method runs.
    target.roomLuckMarkSure = Utils.findRequiredViewAsType(source, R.id.room_luck_mark_sure, "field 'roomLuckMarkSure'", ImageView.class);
    target.luckMarkLargeOneImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_one_img, "field 'luckMarkLargeOneImg'", ImageView.class);
    target.luckMarkLargeOneTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_one_tv, "field 'luckMarkLargeOneTv'", TextView.class);
    target.luckMarkLargeOneLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_one_ll, "field 'luckMarkLargeOneLl'", LinearLayout.class);
    target.luckMarkLargeTwoImg = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_two_img, "field 'luckMarkLargeTwoImg'", ImageView.class);
    target.luckMarkLargeTwoTv = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_two_tv, "field 'luckMarkLargeTwoTv'", TextView.class);
    target.luckMarkLargeTwoLl = Utils.findRequiredViewAsType(source, R.id.luck_mark_large_two_ll, "field 'luckMarkLargeTwoLl'", LinearLayout.class);
    target.largeMarkParentLl = Utils.findRequiredViewAsType(source, R.id.large_mark_parent_ll, "field 'largeMarkParentLl'", LinearLayout.class);
  }

  /**
   * CallSuper makes subclasses that override this method call it, so these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RoomLuckMarkDialog target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so afterwards the binding holds no reference to the dialog.
    this.target = null;

    // Nulling each view field drops the dialog's references to its old layout, and dialog code
    // that reads these fields afterwards gets null.
    target.luckMarkOneImg = null;
    target.luckMarkOneTv = null;
    target.luckMarkOneLl = null;
    target.luckMarkTwoImg = null;
    target.luckMarkTwoTv = null;
    target.luckMarkTwoLl = null;
    target.luckMarkThreeImg = null;
    target.luckMarkThreeTv = null;
    target.luckMarkThreeLl = null;
    target.topMarkParentLl = null;
    target.luckMarkFourImg = null;
    target.luckMarkFourTv = null;
    target.luckMarkFourLl = null;
    target.luckMarkFiveImg = null;
    target.luckMarkFiveTv = null;
    target.luckMarkFiveLl = null;
    target.luckMarkSixImg = null;
    target.luckMarkSixTv = null;
    target.luckMarkSixLl = null;
    target.bottomMarkParentLl = null;
    target.roomLuckMarkSure = null;
    target.luckMarkLargeOneImg = null;
    target.luckMarkLargeOneTv = null;
    target.luckMarkLargeOneLl = null;
    target.luckMarkLargeTwoImg = null;
    target.luckMarkLargeTwoTv = null;
    target.luckMarkLargeTwoLl = null;
    target.largeMarkParentLl = null;
  }
}
