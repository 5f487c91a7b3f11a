/*
 * Copies the views of a WealthLevelView layout into the target's fields and later clears them. The
 * two-argument constructor looks up each field by its resource id inside the source view, so every
 * id listed must exist in the inflated layout with the stated type. The one-argument form searches
 * inside the target itself. unbind() may run only once; afterwards every bound field on the target
 * is null.
 */
package com.pelvotec.cn.activity.assets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.MyViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WealthLevelView_ViewBinding implements Unbinder {
  private WealthLevelView target;

  @UiThread
  public WealthLevelView_ViewBinding(WealthLevelView target) {
    // Passes the target as both the field holder and the view to search, which works because
    // WealthLevelView is itself the View that contains these ids.
    this(target, target);
  }

  @UiThread
  public WealthLevelView_ViewBinding(WealthLevelView target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name in its message when the id is missing
    // or the view has a different type, instead of leaving a null field behind.
    target.wealthTopCl = Utils.findRequiredViewAsType(source, R.id.wealth_top_cl, "field 'wealthTopCl'", ConstraintLayout.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", CircleImageView.class);
    target.userLevelImg = Utils.findRequiredViewAsType(source, R.id.level_img, "field 'userLevelImg'", ImageView.class);
    target.wealthCount = Utils.findRequiredViewAsType(source, R.id.wealth_count, "field 'wealthCount'", TextView.class);
    target.wealthScheduleRv = Utils.findRequiredViewAsType(source, R.id.wealth_schedule_rv, "field 'wealthScheduleRv'", RecyclerView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.wealth_viewpager, "field 'mViewpager'", MyViewPager.class);
    target.levelPrivilegeRv = Utils.findRequiredViewAsType(source, R.id.level_privilege, "field 'levelPrivilegeRv'", RecyclerView.class);
    target.howLevelRv = Utils.findRequiredViewAsType(source, R.id.how_level, "field 'howLevelRv'", RecyclerView.class);
    target.topicEnd = Utils.findRequiredViewAsType(source, R.id.topic_end, "field 'topicEnd'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.levelExplain = Utils.findRequiredViewAsType(source, R.id.level_explain, "field 'levelExplain'", TextView.class);
    target.testImg = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'testImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WealthLevelView target = this.target;
    // A second unbind() throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding itself keeps no reference to the view once
    // unbinding starts.
    this.target = null;

    target.wealthTopCl = null;
    target.userHead = null;
    target.userLevelImg = null;
    target.wealthCount = null;
    target.wealthScheduleRv = null;
    target.mViewpager = null;
    target.levelPrivilegeRv = null;
    target.howLevelRv = null;
    target.topicEnd = null;
    target.refreshLayout = null;
    target.levelExplain = null;
    target.testImg = null;
  }
}
