/*
 * Generated ButterKnife binder for MyGiftBagView: it binds the single list view by id and clears
 * it on unbind.
 */
package com.pelvotec.cn.activity.common.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class MyGiftBagView_ViewBinding implements Unbinder {
    private MyGiftBagView target;

    @UiThread
    public MyGiftBagView_ViewBinding(MyGiftBagView target) {
        this(target, target);
    }

    @UiThread
    public MyGiftBagView_ViewBinding(MyGiftBagView target, View source) {
        this.target = target;

        // Throws if the layout lacks rv_list or it is not an MListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyGiftBagView target = this.target;
        // Unbind may run only once. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
