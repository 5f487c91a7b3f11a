/*
 * Looks up the search box, the three fold labels, the recycler view and the refresh layout of a
 * GuildManagementStatisticalView by id and assigns them to its fields. unbind sets each of those
 * fields back to null, and it can be called only once per binding.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.FoldLabelView;
import com.ixrivex.common_data.view.SearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildManagementStatisticalView_ViewBinding implements Unbinder {
  private GuildManagementStatisticalView target;

  @UiThread
  public GuildManagementStatisticalView_ViewBinding(GuildManagementStatisticalView target) {
    // The target view serves as its own source, so all six ids must be present in the layout it
    // inflated.
    this(target, target);
  }

  @UiThread
  public GuildManagementStatisticalView_ViewBinding(GuildManagementStatisticalView target,
      View source) {
    this.target = target;

    // The search, recycler and refresh ids come from com.bobmiyu.kjnet.R and the three fold-label
    // ids from com.pelvotec.cn.R. Each lookup needs the package that declares its id, or the view
    // is not found and findRequiredViewAsType fails.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.foldLabelDate = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.fold_label_date, "field 'foldLabelDate'", FoldLabelView.class);
    target.foldLabelFilter = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.fold_label_filter, "field 'foldLabelFilter'", FoldLabelView.class);
    target.foldLabelRoomType = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.fold_label_type, "field 'foldLabelRoomType'", FoldLabelView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildManagementStatisticalView target = this.target;
    // This throws if unbind was already called, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.foldLabelDate = null;
    target.foldLabelFilter = null;
    target.foldLabelRoomType = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
