/*
 * Wires MPagerSub2View's four @BindView fields by looking up each id under a source view and
 * checking its type, then clears them again in unbind, which may run only once.
 */
package com.pelvotec.cn.activity.room.view.rank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class MPagerSub2View_ViewBinding implements Unbinder {
  private MPagerSub2View target;

  @UiThread
  public MPagerSub2View_ViewBinding(MPagerSub2View target) {
    // Searches the target's own view hierarchy for the bound ids.
    this(target, target);
  }

  @UiThread
  public MPagerSub2View_ViewBinding(MPagerSub2View target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view_detail, "field 'mListView'", MListView.class);
    target.podium1View = Utils.findRequiredViewAsType(source, R.id.podium_1, "field 'podium1View'", PodiumItem3View.class);
    target.podium2View = Utils.findRequiredViewAsType(source, R.id.podium_2, "field 'podium2View'", PodiumItem3View.class);
    target.podium3View = Utils.findRequiredViewAsType(source, R.id.podium_3, "field 'podium3View'", PodiumItem3View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MPagerSub2View target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.podium1View = null;
    target.podium2View = null;
    target.podium3View = null;
  }
}
