/*
 * Binds the web view field of OfficialNotifyDetailView by id and clears it on unbind. The
 * one-argument constructor searches the target view itself. unbind can run only once; a second
 * call throws IllegalStateException.
 */
package com.pelvotec.cn.activity.web;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.WrapperWebView;
import com.pelvotec.cn.R;

public class OfficialNotifyDetailView_ViewBinding implements Unbinder {
    private OfficialNotifyDetailView target;

    @UiThread
    public OfficialNotifyDetailView_ViewBinding(OfficialNotifyDetailView target) {
        this(target, target);
    }

    @UiThread
    public OfficialNotifyDetailView_ViewBinding(OfficialNotifyDetailView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the layout lacks web_view_common or when that view is
        // not a WrapperWebView.
        target.wrapperWebView = Utils.findRequiredViewAsType(source, R.id.web_view_common, "field 'wrapperWebView'", WrapperWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfficialNotifyDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wrapperWebView = null;
    }
}
