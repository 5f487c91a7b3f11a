/*
 * Assigns SubGuardRankTopView's annotated fields to their child views by id, and unbind clears
 * them again.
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

public class SubGuardRankTopView_ViewBinding implements Unbinder {
  private SubGuardRankTopView target;

  @UiThread
  public SubGuardRankTopView_ViewBinding(SubGuardRankTopView target) {
    // The one-argument form looks up the views inside the target view itself.
    this(target, target);
  }

  @UiThread
  public SubGuardRankTopView_ViewBinding(SubGuardRankTopView target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws if the id is missing or the view has
    // another type, and names the field in its message.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvNameSummary = Utils.findRequiredViewAsType(source, R.id.tv_name_summary, "field 'tvNameSummary'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvGuardCount = Utils.findRequiredViewAsType(source, R.id.tv_guard_count, "field 'tvGuardCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubGuardRankTopView target = this.target;
    // unbind works only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to its children.
    target.civHead = null;
    target.ivSex = null;
    target.tvNameSummary = null;
    target.ivBack = null;
    target.tvGuardCount = null;
  }
}
