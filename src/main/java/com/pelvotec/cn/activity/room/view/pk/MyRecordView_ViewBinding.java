/*
 * Butter Knife binding for MyRecordView: it finds the top bar and the fl_container view, stores
 * them in the target's fields, and sets both to null on unbind.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;

public class MyRecordView_ViewBinding implements Unbinder {
    private MyRecordView target;

    @UiThread
    public MyRecordView_ViewBinding(MyRecordView target) {
        // The target is also the view searched for both children.
        this(target, target);
    }

    @UiThread
    public MyRecordView_ViewBinding(MyRecordView target, View source) {
        this.target = target;

        target.topbarView = Utils.findRequiredViewAsType(source, R.id.sub_list_pk_top_bar, "field 'topbarView'", TopbarView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRecordView target = this.target;
        // unbind may run only once; a second call finds the target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbarView = null;
        target.container = null;
    }
}
