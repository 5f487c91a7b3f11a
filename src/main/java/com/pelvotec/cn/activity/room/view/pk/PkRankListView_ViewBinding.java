/*
 * Attaches PkRankListView's mListView to the view with id m_list_view, and clears it again on
 * unbind.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class PkRankListView_ViewBinding implements Unbinder {
    private PkRankListView target;

    @UiThread
    public PkRankListView_ViewBinding(PkRankListView target) {
        // With one argument the target view itself is searched for the list.
        this(target, target);
    }

    @UiThread
    public PkRankListView_ViewBinding(PkRankListView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkRankListView target = this.target;
        // A second unbind throws, since the first one nulled the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
