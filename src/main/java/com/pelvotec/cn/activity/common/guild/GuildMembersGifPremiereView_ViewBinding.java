/*
 * Butter Knife binding for GuildMembersGifPremiereView. The constructor finds the date label, top
 * text view, recycler view and refresh layout under source and assigns them to the target's
 * fields. The ids come from two R classes, matching the fields' annotations. unbind clears all
 * four fields and drops the target.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.FoldLabelView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildMembersGifPremiereView_ViewBinding implements Unbinder {
  private GuildMembersGifPremiereView target;

  @UiThread
  public GuildMembersGifPremiereView_ViewBinding(GuildMembersGifPremiereView target) {
    this(target, target);
  }

  @UiThread
  public GuildMembersGifPremiereView_ViewBinding(GuildMembersGifPremiereView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing under source or the view has a different
    // type.
    target.foldLabelDate = Utils.findRequiredViewAsType(source, R.id.fold_label_date, "field 'foldLabelDate'", FoldLabelView.class);
    target.topContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'topContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildMembersGifPremiereView target = this.target;
    // A second unbind throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foldLabelDate = null;
    target.topContent = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
