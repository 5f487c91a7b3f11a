/*
 * ButterKnife binder for HallHeadlineView. The constructor looks up each annotated field by id in
 * the source view and casts it to its declared type. unbind clears those fields and the stored
 * target, and may run only once.
 */
package com.pelvotec.cn.activity.broadcast.sub;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.user.UserLabelView;

public class HallHeadlineView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a repeated unbind.
     */
    private HallHeadlineView target;

    @UiThread
    public HallHeadlineView_ViewBinding(HallHeadlineView target) {
        // Uses the view itself as the place to search for child views.
        this(target, target);
    }

    @UiThread
    public HallHeadlineView_ViewBinding(HallHeadlineView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception if an id is missing or has the wrong
        // type. The quoted field name is used in that message.
        target.civUserHead = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civUserHead'", CircleImageView.class);
        target.ivHeadWrapper = Utils.findRequiredViewAsType(source, R.id.iv_head_wrapper, "field 'ivHeadWrapper'", ImageView.class);
        target.flHeadLineTempHead = Utils.findRequiredViewAsType(source, R.id.fl_head_line_temp_head, "field 'flHeadLineTempHead'", FrameLayout.class);
        // This id comes from a different R class than the other fields.
        target.tvName = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_name, "field 'tvName'", TextView.class);
        target.userLabelView = Utils.findRequiredViewAsType(source, R.id.user_label_view, "field 'userLabelView'", UserLabelView.class);
        target.llTopName = Utils.findRequiredViewAsType(source, R.id.ll_top_name, "field 'llTopName'", LinearLayout.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
        target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HallHeadlineView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared first, then each view field on it is set to null.
        this.target = null;

        target.civUserHead = null;
        target.ivHeadWrapper = null;
        target.flHeadLineTempHead = null;
        target.tvName = null;
        target.userLabelView = null;
        target.llTopName = null;
        target.tvSummary = null;
        target.clParent = null;
    }
}
