/*
 * Butter Knife Unbinder that fills the two @BindView fields of MAinUserList2SubView by looking up
 * their ids under a source view, and clears them again in unbind.
 */
package com.pelvotec.cn.activity.main.page.mainsub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MRecyclerView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MAinUserList2SubView_ViewBinding implements Unbinder {
    private MAinUserList2SubView target;

    @UiThread
    public MAinUserList2SubView_ViewBinding(MAinUserList2SubView target) {
        // Passes the target as the source as well, so the ids are searched among the view's own
        // children.
        this(target, target);
    }

    @UiThread
    public MAinUserList2SubView_ViewBinding(MAinUserList2SubView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.parentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'parentRefreshLayout'", SmartRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.cus_list_view, "field 'mListView'", MRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MAinUserList2SubView target = this.target;
        // A second call to unbind fails fast, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentRefreshLayout = null;
        target.mListView = null;
    }
}
