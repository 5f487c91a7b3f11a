/*
 * Generated ButterKnife binder for MyBanklView: it looks up each required view by id in the source
 * view and assigns it to the matching field, and on unbind clears those fields.
 */
package com.pelvotec.cn.activity.common.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBanklView_ViewBinding implements Unbinder {
    private MyBanklView target;

    @UiThread
    public MyBanklView_ViewBinding(MyBanklView target) {
        // With one argument the target view itself is the source searched for the child ids.
        this(target, target);
    }

    @UiThread
    public MyBanklView_ViewBinding(MyBanklView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout mismatch fails here rather than later.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
        target.zfb_name = Utils.findRequiredViewAsType(source, R.id.zfb_name, "field 'zfb_name'", TextView.class);
        target.zfb_jb = Utils.findRequiredViewAsType(source, R.id.zfb_jb, "field 'zfb_jb'", TextView.class);
        target.ll_add_card = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.ll_add_card, "field 'll_add_card'", LinearLayout.class);
        target.srl_rank = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.srl_rank, "field 'srl_rank'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBanklView target = this.target;
        // Bindings can be cleared only once. A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.zfb_name = null;
        target.zfb_jb = null;
        target.ll_add_card = null;
        target.srl_rank = null;
    }
}
