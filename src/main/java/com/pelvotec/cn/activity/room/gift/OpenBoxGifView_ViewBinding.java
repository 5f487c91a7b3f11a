/*
 * A ButterKnife binding that finds the RecyclerView by id under a source view, stores it in
 * OpenBoxGifView, and clears it again on unbind.
 */
package com.pelvotec.cn.activity.room.gift;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class OpenBoxGifView_ViewBinding implements Unbinder {
    private OpenBoxGifView target;

    @UiThread
    public OpenBoxGifView_ViewBinding(OpenBoxGifView target) {
        // The one-argument form searches the target's own view tree.
        this(target, target);
    }

    @UiThread
    public OpenBoxGifView_ViewBinding(OpenBoxGifView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView; the
        // quoted field name is used in that error message.
        target.openBoxGifRv = Utils.findRequiredViewAsType(source, R.id.recommend_room_rv, "field 'openBoxGifRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenBoxGifView target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.openBoxGifRv = null;
    }
}
