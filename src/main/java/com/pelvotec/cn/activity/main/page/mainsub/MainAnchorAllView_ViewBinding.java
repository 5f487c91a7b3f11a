/*
 * Butter Knife Unbinder for MainAnchorAllView. The two-argument constructor looks up the refresh
 * layout and the list under a source view and stores them in the view's bound fields. The
 * one-argument constructor searches the view itself, and unbind sets both fields back to null.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds refreshLayout and mListView2 of MainAnchorAllView. refresh_layout resolves through the
 * com.bobmiyu.kjnet R class, and the list id through com.pelvotec.cn.R.
 */
public class MainAnchorAllView_ViewBinding implements Unbinder {
    private MainAnchorAllView target;

    @UiThread
    public MainAnchorAllView_ViewBinding(MainAnchorAllView target) {
        this(target, target);
    }

    @UiThread
    public MainAnchorAllView_ViewBinding(MainAnchorAllView target, View source) {
        this.target = target;

        // Throws if the id is missing or refers to a view of another class. The quoted field name
        // is placed in that error message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mListView2 = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_top_list_view2, "field 'mListView2'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainAnchorAllView target = this.target;
        // Refuses a second unbind, since the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mListView2 = null;
    }
}
