/*
 * Wires DayRankView's twelve avatar and frame fields and its click handler from a source view, and
 * clears them again on unbind. The single-argument constructor uses the target itself as the
 * source. Each lookup throws if its id is missing or its view has the wrong type, and clicks reach
 * target.OnClick through a debouncing listener. unbind may run only once per binding.
 */
package com.pelvotec.cn.tools.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class DayRankView_ViewBinding implements Unbinder {
    private DayRankView target;

    /**
     * Keeps the clicked view so unbind can detach its listener later.
     */
    private View dayRankView;

    @UiThread
    public DayRankView_ViewBinding(DayRankView target) {
        this(target, target);
    }

    @UiThread
    public DayRankView_ViewBinding(final DayRankView target, View source) {
        this.target = target;

        View view;
        // The quoted description is only used in the exception message when the view is missing or
        // has the wrong type.
        target.rankLeftOne = Utils.findRequiredViewAsType(source, R.id.rank_left_one, "field 'rankLeftOne'", CircleImageView.class);
        target.rankLeftOneFrame = Utils.findRequiredViewAsType(source, R.id.rank_left_one_frame, "field 'rankLeftOneFrame'", ConstraintLayout.class);
        target.rankLeftTwo = Utils.findRequiredViewAsType(source, R.id.rank_left_two, "field 'rankLeftTwo'", CircleImageView.class);
        target.rankLeftTwoFrame = Utils.findRequiredViewAsType(source, R.id.rank_left_two_frame, "field 'rankLeftTwoFrame'", ConstraintLayout.class);
        target.rankLeftThree = Utils.findRequiredViewAsType(source, R.id.rank_left_three, "field 'rankLeftThree'", CircleImageView.class);
        target.rankLeftThreeFrame = Utils.findRequiredViewAsType(source, R.id.rank_left_three_frame, "field 'rankLeftThreeFrame'", ConstraintLayout.class);
        target.rankRightOne = Utils.findRequiredViewAsType(source, R.id.rank_right_one, "field 'rankRightOne'", CircleImageView.class);
        target.rankRightOneFrame = Utils.findRequiredViewAsType(source, R.id.rank_right_one_frame, "field 'rankRightOneFrame'", ConstraintLayout.class);
        target.rankRightTwo = Utils.findRequiredViewAsType(source, R.id.rank_right_two, "field 'rankRightTwo'", CircleImageView.class);
        target.rankRightTwoFrame = Utils.findRequiredViewAsType(source, R.id.rank_right_two_frame, "field 'rankRightTwoFrame'", ConstraintLayout.class);
        target.rankRightThree = Utils.findRequiredViewAsType(source, R.id.rank_right_three, "field 'rankRightThree'", CircleImageView.class);
        target.rankRightThreeFrame = Utils.findRequiredViewAsType(source, R.id.rank_right_three_frame, "field 'rankRightThreeFrame'", ConstraintLayout.class);
        // The click view is looked up as a plain View because only its listener is needed, not a
        // typed field.
        view = Utils.findRequiredView(source, R.id.day_rank_cl, "method 'OnClick'");
        dayRankView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap opens the
        // ranking page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DayRankView target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the binding marks itself as spent even if a later
        // step fails.
        this.target = null;

        target.rankLeftOne = null;
        target.rankLeftOneFrame = null;
        target.rankLeftTwo = null;
        target.rankLeftTwoFrame = null;
        target.rankLeftThree = null;
        target.rankLeftThreeFrame = null;
        target.rankRightOne = null;
        target.rankRightOneFrame = null;
        target.rankRightTwo = null;
        target.rankRightTwoFrame = null;
        target.rankRightThree = null;
        target.rankRightThreeFrame = null;

        // Removing the listener drops the anonymous listener, which holds a reference to target,
        // so the view no longer keeps the DayRankView alive.
        dayRankView.setOnClickListener(null);
        dayRankView = null;
    }
}
