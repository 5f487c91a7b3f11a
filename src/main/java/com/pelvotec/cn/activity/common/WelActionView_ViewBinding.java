/*
 * Binds WelActionView's image and skip label fields to wel_img and tv through ButterKnife,
 * throwing when either id is absent, and nulls both fields in unbind.
 */
package com.pelvotec.cn.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class WelActionView_ViewBinding implements Unbinder {
  private WelActionView target;

  @UiThread
  public WelActionView_ViewBinding(WelActionView target) {
    // The single-argument form searches the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public WelActionView_ViewBinding(WelActionView target, View source) {
    this.target = target;

    target.welImg = Utils.findRequiredViewAsType(source, R.id.wel_img, "field 'welImg'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelActionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.welImg = null;
    target.tv = null;
  }
}
