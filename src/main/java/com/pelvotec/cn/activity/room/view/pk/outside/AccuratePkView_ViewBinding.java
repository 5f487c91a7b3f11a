/*
 * Binds AccuratePkView's search box, list and three panel layouts from its inflated layout. No
 * click listeners are set, so unbind only clears the fields. unbind throws if it is called a
 * second time.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;

public class AccuratePkView_ViewBinding implements Unbinder {
  private AccuratePkView target;

  @UiThread
  public AccuratePkView_ViewBinding(AccuratePkView target) {
    // Searches the view's own hierarchy for the ids.
    this(target, target);
  }

  @UiThread
  public AccuratePkView_ViewBinding(AccuratePkView target, View source) {
    this.target = target;

    // search_view resolves through the com.bobmiyu.kjnet R class, and the other ids through
    // com.pelvotec.cn.R. Each must exist in view_accurate_pk, or binding throws.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.mListView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_list_view, "field 'mListView'", MListView.class);
    target.closePk = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.close_pk, "field 'closePk'", LinearLayout.class);
    target.accuratePkLl = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.accurate_pk_ll, "field 'accuratePkLl'", LinearLayout.class);
    // Binding only assigns references; which panel is visible is left to showPkView and
    // showAccurateView.
    target.isPkLl = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.is_pk, "field 'isPkLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccuratePkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind reaches the exception above.
    this.target = null;

    target.searchView = null;
    target.mListView = null;
    target.closePk = null;
    target.accuratePkLl = null;
    target.isPkLl = null;
  }
}
