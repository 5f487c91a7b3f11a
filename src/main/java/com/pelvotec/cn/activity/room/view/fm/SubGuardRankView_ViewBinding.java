/*
 * Connects SubGuardRankView's four view fields to views found by id in a source view, and clears
 * them again on unbind. The one-argument constructor uses the target itself as the source. Each
 * lookup fails if its id is missing or the view has a different type.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class SubGuardRankView_ViewBinding implements Unbinder {
    private SubGuardRankView target;

    @UiThread
    public SubGuardRankView_ViewBinding(SubGuardRankView target) {
        this(target, target);
    }

    @UiThread
    public SubGuardRankView_ViewBinding(SubGuardRankView target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
        target.clMineRankInfo = Utils.findRequiredViewAsType(source, R.id.cl_mine_rank_info, "field 'clMineRankInfo'", ConstraintLayout.class);
        target.llResidualTime = Utils.findRequiredViewAsType(source, R.id.ll_residual_time, "field 'llResidualTime'", LinearLayout.class);
        target.tvWeekResidualTime = Utils.findRequiredViewAsType(source, R.id.tv_week_residual_time, "field 'tvWeekResidualTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubGuardRankView target = this.target;
        // A second unbind throws, because the first call sets the target reference to null before
        // it clears the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null releases the page's views, so any later use of them in the
        // target would hit a null reference.
        target.mListView = null;
        target.clMineRankInfo = null;
        target.llResidualTime = null;
        target.tvWeekResidualTime = null;
    }
}
