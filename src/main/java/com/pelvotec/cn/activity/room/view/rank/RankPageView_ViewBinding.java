/*
 * Finds RankPageView's five annotated views by id in a source view, assigns them to the target,
 * and clears them on unbind. Every id must exist with the declared type or the lookup throws, so
 * the three podium ids must resolve to PodiumItem1View instances.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class RankPageView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private RankPageView target;

  @UiThread
  public RankPageView_ViewBinding(RankPageView target) {
    // The target view is its own search root here.
    this(target, target);
  }

  @UiThread
  public RankPageView_ViewBinding(RankPageView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    target.podium1View = Utils.findRequiredViewAsType(source, R.id.podium_1, "field 'podium1View'", PodiumItem1View.class);
    target.podium2View = Utils.findRequiredViewAsType(source, R.id.podium_2, "field 'podium2View'", PodiumItem1View.class);
    target.podium3View = Utils.findRequiredViewAsType(source, R.id.podium_3, "field 'podium3View'", PodiumItem1View.class);
    target.ivBaseIcon = Utils.findRequiredViewAsType(source, R.id.iv_base_icon, "field 'ivBaseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the view after
    // unbind.
    this.target = null;

    target.mListView = null;
    target.podium1View = null;
    target.podium2View = null;
    target.podium3View = null;
    target.ivBaseIcon = null;
  }
}
