/*
 * Binds OuYuView's banner field to the banner_view view through ButterKnife and clears it on
 * unbind, which throws if called a second time.
 */
package com.pelvotec.cn.activity.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.zhpan.bannerview.BannerViewPager;

public class OuYuView_ViewBinding implements Unbinder {
  private OuYuView target;

  @UiThread
  public OuYuView_ViewBinding(OuYuView target) {
    this(target, target);
  }

  @UiThread
  public OuYuView_ViewBinding(OuYuView target, View source) {
    this.target = target;

    // The raw BannerViewPager class is passed, so the field's UserItem type argument is not
    // checked at this point.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner'", BannerViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OuYuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
