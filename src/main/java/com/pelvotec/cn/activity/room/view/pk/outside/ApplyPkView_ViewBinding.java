/*
 * Binds the rv_list view into ApplyPkView's mListView field and clears it again on unbind. The
 * one-argument constructor uses the target view itself as the source.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class ApplyPkView_ViewBinding implements Unbinder {
    private ApplyPkView target;

    @UiThread
    public ApplyPkView_ViewBinding(ApplyPkView target) {
        this(target, target);
    }

    @UiThread
    public ApplyPkView_ViewBinding(ApplyPkView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if rv_list is missing or has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyPkView target = this.target;
        // A second unbind throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
