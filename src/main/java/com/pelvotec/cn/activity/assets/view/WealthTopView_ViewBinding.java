/*
 * Binds the four views of a WealthTopView to its fields by id and clears them again in unbind.
 * None of them has a click handler, so only the target is remembered here.
 */
package com.pelvotec.cn.activity.assets.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class WealthTopView_ViewBinding implements Unbinder {
  private WealthTopView target;

  @UiThread
  public WealthTopView_ViewBinding(WealthTopView target) {
    this(target, target);
  }

  @UiThread
  public WealthTopView_ViewBinding(WealthTopView target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing under source
    // or the view has another type.
    target.smallLevelImg = Utils.findRequiredViewAsType(source, R.id.small_level_img, "field 'smallLevelImg'", ImageView.class);
    target.howManyLevel = Utils.findRequiredViewAsType(source, R.id.how_many_level, "field 'howManyLevel'", TextView.class);
    target.bigLevelImg = Utils.findRequiredViewAsType(source, R.id.big_level_img, "field 'bigLevelImg'", ImageView.class);
    target.levelStatus = Utils.findRequiredViewAsType(source, R.id.level_status, "field 'levelStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field is cleared right after the check, so a second unbind call finds null and
    // throws.
    WealthTopView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallLevelImg = null;
    target.howManyLevel = null;
    target.bigLevelImg = null;
    target.levelStatus = null;
  }
}
