/*
 * Butter Knife binding for DressActivity. The constructor finds each required view under the
 * source view, assigns the three view fields on the target and gives the two back buttons
 * debouncing click listeners that forward to onViewClicked. unbind reverses all of this and can
 * succeed only once.
 */
package com.pelvotec.cn.activity.dress;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;

public class DressActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value means the bindings are already gone.
     */
    private DressActivity target;

    /**
     * The two button views are kept only so unbind can remove their listeners.
     */
    private View ivTopBackView;

    private View myBackView;

    @UiThread
    public DressActivity_ViewBinding(DressActivity target) {
        // With no source view given, the window's decor view is the root searched for ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DressActivity_ViewBinding(final DressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent under the source view or the view has
        // a different type.
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
        target.ivhind = Utils.findRequiredViewAsType(source, R.id.ivhind, "field 'ivhind'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivTopBack, "method 'onViewClicked'");
        ivTopBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_back, "method 'onViewClicked'");
        myBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DressActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clTop = null;
        target.mTabPagerView = null;
        target.ivhind = null;

        // Removing the listeners drops the anonymous classes that hold the final target reference.
        ivTopBackView.setOnClickListener(null);
        ivTopBackView = null;
        myBackView.setOnClickListener(null);
        myBackView = null;
    }
}
