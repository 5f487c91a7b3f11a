/*
 * Butter Knife binding for MyBackFragment that assigns the container field from the source view
 * and nulls it again in unbind.
 */
package com.pelvotec.cn.activity.dress;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MyBackFragment_ViewBinding implements Unbinder {
    private MyBackFragment target;

    @UiThread
    public MyBackFragment_ViewBinding(MyBackFragment target, View source) {
        this.target = target;

        // Throws if base_container is missing under the source view or is not a LinearLayout.
        target.container = Utils.findRequiredViewAsType(source, R.id.base_container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBackFragment target = this.target;
        // Calling unbind twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
