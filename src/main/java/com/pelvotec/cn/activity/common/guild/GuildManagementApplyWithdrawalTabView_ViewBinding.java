/*
 * Binds the withdrawal tab's recycler view and inner refresh layout into the target's fields, and
 * clears them again on unbind; the one-argument constructor searches the target itself for the
 * views.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildManagementApplyWithdrawalTabView_ViewBinding implements Unbinder {
    private GuildManagementApplyWithdrawalTabView target;

    @UiThread
    public GuildManagementApplyWithdrawalTabView_ViewBinding(GuildManagementApplyWithdrawalTabView view) {
        this(view, view);
    }

    @UiThread
    public GuildManagementApplyWithdrawalTabView_ViewBinding(GuildManagementApplyWithdrawalTabView target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if a view with that id is missing or is not of the given
        // class, so the layout must contain both views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuildManagementApplyWithdrawalTabView target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.smartRefresh = null;
    }
}
