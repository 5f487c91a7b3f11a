/*
 * Finds llParent and llParentBase under a source view and writes them into a RoomBottomLeftView,
 * then sets both to null on unbind. The one-argument constructor uses the view itself as the
 * source, and a second unbind throws IllegalStateException.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;

public class RoomBottomLeftView_ViewBinding implements Unbinder {
  private RoomBottomLeftView target;

  @UiThread
  public RoomBottomLeftView_ViewBinding(RoomBottomLeftView target) {
    this(target, target);
  }

  @UiThread
  public RoomBottomLeftView_ViewBinding(RoomBottomLeftView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or not a LinearLayout, so a successful
    // bind leaves neither field null.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.llParentBase = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ll_parent_base, "field 'llParentBase'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBottomLeftView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.llParentBase = null;
  }
}
