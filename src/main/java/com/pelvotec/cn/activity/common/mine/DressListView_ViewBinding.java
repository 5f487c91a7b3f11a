/*
 * Connects DressListView's ButterKnife fields to views. The constructor looks up the list and the
 * refresh layout in the source view, and unbind sets both fields back to null.
 */
package com.pelvotec.cn.activity.common.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DressListView_ViewBinding implements Unbinder {
    private DressListView target;
    @UiThread
    public DressListView_ViewBinding(DressListView target) {
        // DressListView is itself the view tree, so it serves as both the target and the lookup
        // source.
        this(target, target);
    }

    @UiThread
    public DressListView_ViewBinding(DressListView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent or the view has another type, so a
        // layout without these views fails as soon as it is bound.
        target.visitorsRv = Utils.findRequiredViewAsType(source, R.id.visitors_rv, "field 'visitorsRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DressListView target = this.target;
        // A second unbind finds the target already cleared and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.visitorsRv = null;
        target.refreshLayout = null;
    }
}
