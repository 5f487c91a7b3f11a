/*
 * Attaches PkRankView's mTabPagerView to the view with id m_tab_pager_view, and clears it on
 * unbind.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView2;
import com.pelvotec.cn.R;

public class PkRankView_ViewBinding implements Unbinder {
    private PkRankView target;

    @UiThread
    public PkRankView_ViewBinding(PkRankView target) {
        // With one argument the target itself is the search root.
        this(target, target);
    }

    @UiThread
    public PkRankView_ViewBinding(PkRankView target, View source) {
        this.target = target;

        // findRequiredViewAsType puts the quoted field text in its error when the view is absent
        // or of the wrong type.
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRankView target = this.target;
        // Unbinding twice throws, because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabPagerView = null;
    }
}
