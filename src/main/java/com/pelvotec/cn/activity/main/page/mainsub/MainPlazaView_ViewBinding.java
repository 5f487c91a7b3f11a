/*
 * Butter Knife Unbinder for MainPlazaView. The two-argument constructor writes the refresh layout,
 * the banner list and the tab pager, held in mListView2, into the view's fields from a source
 * view. The one-argument form uses the view as its own source, and unbind sets all three fields
 * back to null in the same order.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds three views of MainPlazaView. refresh_layout resolves through com.bobmiyu.kjnet R, and the
 * tab pager and banner ids through com.pelvotec.cn.R.
 */
public class MainPlazaView_ViewBinding implements Unbinder {
    private MainPlazaView target;

    @UiThread
    public MainPlazaView_ViewBinding(MainPlazaView target) {
        this(target, target);
    }

    @UiThread
    public MainPlazaView_ViewBinding(MainPlazaView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or of another class, and names the
        // quoted field in the error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The MTabPagerView found here is stored in the field named mListView2.
        target.mListView2 = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_tab_pager_view_1, "field 'mListView2'", MTabPagerView.class);
        target.m_top_banner_view = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_top_banner_view, "field 'm_top_banner_view'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPlazaView target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mListView2 = null;
        target.m_top_banner_view = null;
    }
}
