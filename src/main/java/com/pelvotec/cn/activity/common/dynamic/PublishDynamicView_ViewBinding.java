/*
 * Binds PublishDynamicView's three package-private view fields by looking up their ids in a source
 * view, and unbind sets them back to null. One binding serves one target; after unbind the
 * instance cannot be used again.
 */
package com.pelvotec.cn.activity.common.dynamic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.media.MediaSelectView;

public class PublishDynamicView_ViewBinding implements Unbinder {
    private PublishDynamicView target;

    @UiThread
    public PublishDynamicView_ViewBinding(PublishDynamicView target) {
        // Uses the view itself as the source, so the ids are searched for in its own child views.
        this(target, target);
    }

    @UiThread
    public PublishDynamicView_ViewBinding(PublishDynamicView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found or the view is not of the given
        // class, and the quoted field name goes into that error.
        target.editBoxView = Utils.findRequiredViewAsType(source, R.id.edit_box_view, "field 'editBoxView'", EditBoxView.class);
        target.mediaSelectView = Utils.findRequiredViewAsType(source, R.id.media_select_view, "field 'mediaSelectView'", MediaSelectView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishDynamicView target = this.target;
        // A second unbind fails here because target was set to null the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editBoxView = null;
        target.mediaSelectView = null;
        target.tv_submit = null;
    }
}
