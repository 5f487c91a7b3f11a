/*
 * Links RandomPKView's invite and closePk fields to views found by id, and fails at once if either
 * is missing or of the wrong type. unbind sets both fields back to null and may be called once.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class RandomPKView_ViewBinding implements Unbinder {
    private RandomPKView target;

    @UiThread
    public RandomPKView_ViewBinding(RandomPKView target) {
        // The single-argument form searches the target view itself for the ids.
        this(target, target);
    }

    @UiThread
    public RandomPKView_ViewBinding(RandomPKView target, View source) {
        this.target = target;

        target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", TextView.class);
        target.closePk = Utils.findRequiredViewAsType(source, R.id.close_pk, "field 'closePk'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RandomPKView target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.invite = null;
        target.closePk = null;
    }
}
