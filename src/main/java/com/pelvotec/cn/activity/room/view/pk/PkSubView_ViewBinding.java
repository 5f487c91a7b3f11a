/*
 * Attaches PkSubView's top bar and container by id, and clears both on unbind.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

public class PkSubView_ViewBinding implements Unbinder {
    private PkSubView target;

    @UiThread
    public PkSubView_ViewBinding(PkSubView target) {
        // One argument means the target itself is searched.
        this(target, target);
    }

    @UiThread
    public PkSubView_ViewBinding(PkSubView target, View source) {
        this.target = target;

        // Both lookups are required, so a layout missing either id fails at bind time instead of
        // leaving a null field.
        target.mPkTopBar = Utils.findRequiredViewAsType(source, R.id.sub_list_pk_top_bar, "field 'mPkTopBar'", TopbarView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkSubView target = this.target;
        // A second unbind throws because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPkTopBar = null;
        target.flContainer = null;
    }
}
