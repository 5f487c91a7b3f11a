/*
 * Connects AppPermissionManageView to its layout. The five permission rows are looked up, stored
 * in the view's fields and given a click listener that calls onViewClicked; the battery row is
 * only looked up and stored. The clicked views are kept separately so unbind can remove their
 * listeners after clearing the target's fields. unbind may run once, and a second call throws.
 */
package com.pelvotec.cn.activity.common.set;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;

public class AppPermissionManageView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and checked at the start of every call to it.
   */
  private AppPermissionManageView target;

  private View viewStorage;

  private View viewPhoneState;

  private View viewRecord;

  private View viewLocation;

  private View viewCamera;

  @UiThread
  public AppPermissionManageView_ViewBinding(AppPermissionManageView target) {
    // The target is its own root, so every id must be inside its inflated layout.
    this(target, target);
  }

  @UiThread
  public AppPermissionManageView_ViewBinding(final AppPermissionManageView target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw; the text only names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.item_permission_storage, "field 'storageView' and method 'onViewClicked'");
    target.storageView = Utils.castView(view, R.id.item_permission_storage, "field 'storageView'", ItemView.class);
    viewStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no arguments, so the clicked view is dropped and all five rows
        // behave the same.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_permission_phone_state, "field 'phoneStateView' and method 'onViewClicked'");
    target.phoneStateView = Utils.castView(view, R.id.item_permission_phone_state, "field 'phoneStateView'", ItemView.class);
    viewPhoneState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_permission_record, "field 'recordView' and method 'onViewClicked'");
    target.recordView = Utils.castView(view, R.id.item_permission_record, "field 'recordView'", ItemView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_permission_location, "field 'locationView' and method 'onViewClicked'");
    target.locationView = Utils.castView(view, R.id.item_permission_location, "field 'locationView'", ItemView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_permission_camera, "field 'cameraView' and method 'onViewClicked'");
    target.cameraView = Utils.castView(view, R.id.item_permission_camera, "field 'cameraView'", ItemView.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // findRequiredViewAsType looks up and casts in one call; no listener is set here because
    // AppPermissionManageView attaches its own in bindBatteryClick.
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.item_permission_battery, "field 'batteryView'", ItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPermissionManageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storageView = null;
    target.phoneStateView = null;
    target.recordView = null;
    target.locationView = null;
    target.cameraView = null;
    // batteryView is cleared like the others, but its listener is not detached here because this
    // class never set it.
    target.batteryView = null;

    // Listeners are removed through the stored views, because the target's fields are already null
    // at this point.
    viewStorage.setOnClickListener(null);
    viewStorage = null;
    viewPhoneState.setOnClickListener(null);
    viewPhoneState = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
  }
}
