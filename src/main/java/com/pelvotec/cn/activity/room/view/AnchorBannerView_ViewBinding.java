/*
 * Butter Knife binding for AnchorBannerView: it finds the container, banner and indicator views by
 * id in the source view and assigns them to the target's fields, and unbind clears them.
 */
package com.pelvotec.cn.activity.room.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.youth.banner.Banner;

public class AnchorBannerView_ViewBinding implements Unbinder {
  private AnchorBannerView target;

  @UiThread
  public AnchorBannerView_ViewBinding(AnchorBannerView target) {
    // With one argument, the target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public AnchorBannerView_ViewBinding(AnchorBannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, naming the field in
    // the message.
    target.anchorBannerFl = Utils.findRequiredViewAsType(source, R.id.anchor_banner_fl, "field 'anchorBannerFl'", FrameLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.plaza_banner, "field 'banner'", Banner.class);
    target.indicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'indicatorLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorBannerView target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.anchorBannerFl = null;
    target.banner = null;
    target.indicatorLl = null;
  }
}
