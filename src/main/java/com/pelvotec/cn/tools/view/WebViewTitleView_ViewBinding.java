/*
 * Connects WebViewTitleView's webTitleRecycler field to the view with id recycler_web_title and
 * clears it again on unbind.
 */
package com.pelvotec.cn.tools.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class WebViewTitleView_ViewBinding implements Unbinder {
  private WebViewTitleView target;

  @UiThread
  public WebViewTitleView_ViewBinding(WebViewTitleView target) {
    // The target serves as its own source view, so the lookup searches its own children.
    this(target, target);
  }

  @UiThread
  public WebViewTitleView_ViewBinding(WebViewTitleView target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView; the string names the field in that
    // error.
    target.webTitleRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_web_title, "field 'webTitleRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewTitleView target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTitleRecycler = null;
  }
}
