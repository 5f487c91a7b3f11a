/*
 * Butter Knife Unbinder that binds the single tab pager of MainAnchorView from a source view and
 * clears it in unbind. The one-argument constructor searches the view itself.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class MainAnchorView_ViewBinding implements Unbinder {
    private MainAnchorView target;

    @UiThread
    public MainAnchorView_ViewBinding(MainAnchorView target) {
        this(target, target);
    }

    @UiThread
    public MainAnchorView_ViewBinding(MainAnchorView target, View source) {
        this.target = target;

        // Throws if m_tab_pager_view is missing or is not an MTabPagerView.
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainAnchorView target = this.target;
        // A repeated unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabPagerView = null;
    }
}
