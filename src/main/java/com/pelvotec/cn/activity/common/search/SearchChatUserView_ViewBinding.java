/*
 * Binds the five annotated view fields of SearchChatUserView to views found under a source view,
 * and clears them again on unbind. The one-argument constructor uses the view itself as the
 * source. Each lookup is required, so a missing id or a view of the wrong type fails at binding
 * time instead of leaving a null field.
 */
package com.pelvotec.cn.activity.common.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SearchView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchChatUserView_ViewBinding implements Unbinder {
    private SearchChatUserView target;

    @UiThread
    public SearchChatUserView_ViewBinding(SearchChatUserView target) {
        this(target, target);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchChatUserView target = this.target;
        // A second unbind throws instead of doing nothing, so unbind must be called at most once
        // per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so this binding no longer
        // holds the view.
        this.target = null;

        target.back = null;
        target.searchView = null;
        target.llTopSearch = null;
        target.searchChatUserRv = null;
        target.refreshLayout = null;
    }

    @UiThread
    public SearchChatUserView_ViewBinding(SearchChatUserView target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
        // search_view and refresh_layout come from a different R class than the other ids, and
        // they must match the ids in the field annotations.
        target.searchView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.search_view, "field 'searchView'", SearchView.class);
        target.llTopSearch = Utils.findRequiredViewAsType(source, R.id.ll_top_search, "field 'llTopSearch'", LinearLayout.class);
        target.searchChatUserRv = Utils.findRequiredViewAsType(source, R.id.search_chat_user_rv, "field 'searchChatUserRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }
}
