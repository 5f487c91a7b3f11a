/*
 * Butter Knife binding that finds the m_list_view view as an MListView, stores it in
 * MyRecordListView.mListView, and clears it again on unbind.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class MyRecordListView_ViewBinding implements Unbinder {
    private MyRecordListView target;

    @UiThread
    public MyRecordListView_ViewBinding(MyRecordListView target) {
        // Uses the target itself as the view to search.
        this(target, target);
    }

    @UiThread
    public MyRecordListView_ViewBinding(MyRecordListView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRecordListView target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
