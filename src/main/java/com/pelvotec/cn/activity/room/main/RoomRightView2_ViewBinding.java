/*
 * Binding class that finds the top bar and tab pager in a source view and stores them in
 * RoomRightView2's fields. The top-bar id comes from com.bobmiyu.kjnet.R, while the pager id comes
 * from the app's own R. unbind clears both fields and can run only once.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.topbar.TopbarView;

public class RoomRightView2_ViewBinding implements Unbinder {
    private RoomRightView2 target;

    @UiThread
    public RoomRightView2_ViewBinding(RoomRightView2 target) {
        // With a single argument, the target view also serves as the source searched.
        this(target, target);
    }

    @UiThread
    public RoomRightView2_ViewBinding(RoomRightView2 target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopbarView.class);
        target.mTabPagerView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomRightView2 target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.mTabPagerView = null;
    }
}
