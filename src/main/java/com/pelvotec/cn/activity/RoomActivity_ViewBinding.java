/*
 * Binds four required views of RoomActivity's layout into its fields when constructed, and unbind
 * later clears them again. The one-argument constructor searches the activity's whole window, and
 * the two-argument one searches any given root view. unbind may run only once per binding, because
 * it drops its link to the activity.
 */
package com.pelvotec.cn.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;

public class RoomActivity_ViewBinding implements Unbinder {
  private RoomActivity target;

  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target) {
    // Using the decor view as the root lets lookups reach every view in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view is not of the requested
    // class, so a layout mismatch fails here.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.room_root_cl_parent, "field 'parentView'", ViewGroup.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", MViewPager.class);
    target.ivRoomBg = Utils.findRequiredViewAsType(source, R.id.iv_room_bg, "field 'ivRoomBg'", ImageView.class);
    target.ivLoadingCover = Utils.findRequiredViewAsType(source, R.id.iv_loading_cover, "field 'ivLoadingCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomActivity target = this.target;
    if (target == null) {
      // A second unbind call fails loudly here instead of doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.parentView = null;
    target.vpContent = null;
    target.ivRoomBg = null;
    target.ivLoadingCover = null;
  }
}
