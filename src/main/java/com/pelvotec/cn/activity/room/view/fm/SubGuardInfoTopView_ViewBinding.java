/*
 * Binds SubGuardInfoTopView's eight view fields with ButterKnife. The constructor looks up each id
 * in the source view and assigns the view, checked against the field's type. unbind clears the
 * fields and can run only once.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class SubGuardInfoTopView_ViewBinding implements Unbinder {
  private SubGuardInfoTopView target;

  @UiThread
  public SubGuardInfoTopView_ViewBinding(SubGuardInfoTopView target) {
    // With one argument, the target acts as its own source view.
    this(target, target);
  }

  @UiThread
  public SubGuardInfoTopView_ViewBinding(SubGuardInfoTopView target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type. The quoted field description goes into that error message.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNameSummary = Utils.findRequiredViewAsType(source, R.id.tv_name_summary, "field 'tvNameSummary'", TextView.class);
    target.tvGuardCount = Utils.findRequiredViewAsType(source, R.id.tv_guard_count, "field 'tvGuardCount'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvGuardStart = Utils.findRequiredViewAsType(source, R.id.tv_guard_start, "field 'tvGuardStart'", TextView.class);
    target.tvGuardRankEntry = Utils.findRequiredViewAsType(source, R.id.tv_guard_rank_entry, "field 'tvGuardRankEntry'", TextView.class);
    target.tvGuardRankWeekEntry = Utils.findRequiredViewAsType(source, R.id.tv_guard_week_rank_entry, "field 'tvGuardRankWeekEntry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubGuardInfoTopView target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the view references held by the target.
    target.civHead = null;
    target.ivSex = null;
    target.tvNameSummary = null;
    target.tvGuardCount = null;
    target.tvRank = null;
    target.tvGuardStart = null;
    target.tvGuardRankEntry = null;
    target.tvGuardRankWeekEntry = null;
  }
}
