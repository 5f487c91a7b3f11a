/*
 * Looks up the four bound view fields of SearchGuildView under a source view and assigns them,
 * then sets them back to null on unbind. The one-argument constructor uses the view itself as the
 * source. Every lookup is required, so a missing or wrongly typed view fails during binding.
 */
package com.pelvotec.cn.activity.common.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SearchView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class SearchGuildView_ViewBinding implements Unbinder {
    private SearchGuildView target;

    @UiThread
    public SearchGuildView_ViewBinding(SearchGuildView target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchGuildView target = this.target;
        // Unbinding twice throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.back = null;
        target.searchView = null;
        target.llTopSearch = null;
        target.mListView = null;
    }

    @UiThread
    public SearchGuildView_ViewBinding(SearchGuildView target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
        // search_view comes from a different R class than the other ids, and it must match the id
        // in the searchView annotation.
        target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
        target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    }
}
