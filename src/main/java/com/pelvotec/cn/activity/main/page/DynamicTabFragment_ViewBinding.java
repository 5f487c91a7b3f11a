/*
 * Looks up m_tab_pager_view and iv_fabu in a source view and assigns them to the matching
 * DynamicTabFragment fields. Each lookup is cast to the field's type, and the quoted field name
 * labels the error if the lookup fails. unbind clears both fields and the stored target.
 */
package com.pelvotec.cn.activity.main.page;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class DynamicTabFragment_ViewBinding implements Unbinder {
    private DynamicTabFragment target;

    @UiThread
    public DynamicTabFragment_ViewBinding(DynamicTabFragment target, View source) {
        this.target = target;
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
        target.iv_fabu = Utils.findRequiredViewAsType(source, R.id.iv_fabu, "field 'iv_fabu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicTabFragment target = this.target;
        if (target == null) {
            // target acts as the bound flag, so a second unbind fails at once instead of silently
            // re-clearing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabPagerView = null;
        target.iv_fabu = null;
    }
}
