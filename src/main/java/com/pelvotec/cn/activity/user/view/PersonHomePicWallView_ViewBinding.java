/*
 * Binds PersonHomePicWallView's ivSingle and rvImg fields by id from a source view, throwing if
 * either view is missing or has the wrong type. unbind() clears both fields and the target, and a
 * second call throws.
 */
package com.pelvotec.cn.activity.user.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class PersonHomePicWallView_ViewBinding implements Unbinder {
  private PersonHomePicWallView target;

  @UiThread
  public PersonHomePicWallView_ViewBinding(PersonHomePicWallView target) {
    // The target view itself serves as the source that is searched for the bound children.
    this(target, target);
  }

  @UiThread
  public PersonHomePicWallView_ViewBinding(PersonHomePicWallView target, View source) {
    this.target = target;

    target.ivSingle = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'ivSingle'", ImageView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHomePicWallView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind() fails fast instead of
    // touching the view.
    this.target = null;

    target.ivSingle = null;
    target.rvImg = null;
  }
}
