/*
 * Butter Knife binding for WeekGiftView. The constructor looks up each required child by id,
 * stores it in the view's package-visible field, and routes three ids to target.OnClick. unbind
 * clears those fields and listeners so the binding can no longer reach the view.
 */
package com.pelvotec.cn.tools.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class WeekGiftView_ViewBinding implements Unbinder {
  private WeekGiftView target;

  private View viewJoinRoom;

  private View viewRankUserHead;

  private View viewSkipGifWall;

  @UiThread
  public WeekGiftView_ViewBinding(WeekGiftView target) {
    // The view inflated its own layout, so it serves as both target and lookup root.
    this(target, target);
  }

  @UiThread
  public WeekGiftView_ViewBinding(final WeekGiftView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.join_room, "field 'joinRoom' and method 'OnClick'");
    target.joinRoom = Utils.castView(view, R.id.join_room, "field 'joinRoom'", ImageView.class);
    this.viewJoinRoom = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.weeksEmptyGifWallCl = Utils.findRequiredViewAsType(source, R.id.weeks_gif_empty_wall_cl, "field 'weeksEmptyGifWallCl'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rank_user_head, "field 'rankUserHead' and method 'OnClick'");
    target.rankUserHead = Utils.castView(view, R.id.rank_user_head, "field 'rankUserHead'", CircleImageView.class);
    this.viewRankUserHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.rankUserName = Utils.findRequiredViewAsType(source, R.id.rank_user_name, "field 'rankUserName'", TextView.class);
    target.weeksGifWallRv = Utils.findRequiredViewAsType(source, R.id.weeks_gif_wall_rv, "field 'weeksGifWallRv'", RecyclerView.class);
    target.weeksGifWallCl = Utils.findRequiredViewAsType(source, R.id.weeks_gif_wall_cl, "field 'weeksGifWallCl'", ConstraintLayout.class);
    target.gifWallRv = Utils.findRequiredViewAsType(source, R.id.gif_wall_rv, "field 'gifWallRv'", RecyclerView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.cl_top_1, "field 'viewTop'");
    target.gifWallCount = Utils.findRequiredViewAsType(source, R.id.gif_wall_count, "field 'gifWallCount'", TextView.class);
    target.gifWallTitle = Utils.findRequiredViewAsType(source, R.id.gif_wall_title, "field 'gifWallTitle'", TextView.class);
    // skip_gif_wall has no field, only a click route, so its view is kept just to detach the
    // listener later.
    view = Utils.findRequiredView(source, R.id.skip_gif_wall, "method 'OnClick'");
    this.viewSkipGifWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekGiftView target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.joinRoom = null;
    target.weeksEmptyGifWallCl = null;
    target.rankUserHead = null;
    target.rankUserName = null;
    target.weeksGifWallRv = null;
    target.weeksGifWallCl = null;
    target.gifWallRv = null;
    target.viewTop = null;
    target.gifWallCount = null;
    target.gifWallTitle = null;

    // Detaching the listeners removes the views' references back to the target.
    this.viewJoinRoom.setOnClickListener(null);
    this.viewJoinRoom = null;
    this.viewRankUserHead.setOnClickListener(null);
    this.viewRankUserHead = null;
    this.viewSkipGifWall.setOnClickListener(null);
    this.viewSkipGifWall = null;
  }
}
