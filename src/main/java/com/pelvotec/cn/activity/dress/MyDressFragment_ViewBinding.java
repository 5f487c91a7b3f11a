/*
 * Butter Knife binding for MyDressFragment. The constructor finds the toolbar, the top layout and
 * the tab pager under the given source view and assigns them to the fragment's fields. unbind
 * nulls those fields and throws if called a second time.
 */
package com.pelvotec.cn.activity.dress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class MyDressFragment_ViewBinding implements Unbinder {
    private MyDressFragment target;

    @UiThread
    public MyDressFragment_ViewBinding(MyDressFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under the source view or the view has a
        // different type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind fail the null check above.
        this.target = null;

        target.toolbar = null;
        target.clTop = null;
        target.mTabPagerView = null;
    }
}
