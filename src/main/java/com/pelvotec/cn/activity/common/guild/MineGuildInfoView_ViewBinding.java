/*
 * Connects MineGuildInfoView's annotated fields and its click handler to the views of its layout,
 * and undoes that connection. The constructor looks up every required view under source and stores
 * it in the target's fields. It also gives the four click targets a debouncing listener that
 * forwards to target.OnClick. The click views are kept here as well, so unbind can detach their
 * listeners. unbind clears the target's view fields and the listeners, and it may run only once.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.item.ItemCusView;
import com.pelvotec.cn.R;

public class MineGuildInfoView_ViewBinding implements Unbinder {
  private MineGuildInfoView target;

  private View dissolveGuildClick;
  private View exitGuildClick;
  private View forceExitGuildClick;
  private View guildTypeIntroduceClick;

  @UiThread
  public MineGuildInfoView_ViewBinding(MineGuildInfoView target) {
    this(target, target);
  }

  @UiThread
  public MineGuildInfoView_ViewBinding(final MineGuildInfoView target, View source) {
    this.target = target;

    View view;
    target.guideName = Utils.findRequiredViewAsType(source, R.id.guide_name, "field 'guideName'", TextView.class);
    // bg_pic_cover and item_create_type come from another module's R class, but they must still
    // exist in this view's layout.
    target.bgPicCover = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.bg_pic_cover, "field 'bgPicCover'", ImageView.class);
    target.guildIntroduce = Utils.findRequiredViewAsType(source, R.id.guild_introduce, "field 'guildIntroduce'", TextView.class);
    target.itemCreateType = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.item_create_type, "field 'itemCreateType'", ItemCusView.class);
    target.itemCreateTime = Utils.findRequiredViewAsType(source, R.id.item_create_time, "field 'itemCreateTime'", ItemCusView.class);
    target.itemGuildId = Utils.findRequiredViewAsType(source, R.id.item_guild_id, "field 'itemGuildId'", ItemCusView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    // dissolve_guild is both a field and a click target. It is found once, cast for the field, and
    // kept in dissolveGuildClick for unbind.
    view = Utils.findRequiredView(source, R.id.dissolve_guild, "field 'dissolveGuild' and method 'OnClick'");
    target.dissolveGuild = Utils.castView(view, R.id.dissolve_guild, "field 'dissolveGuild'", TextView.class);
    dissolveGuildClick = view;
    // The debouncing listener suppresses clicks repeated in quick succession, then passes the
    // clicked view to the shared OnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.dissolveGuildStatus = Utils.findRequiredViewAsType(source, R.id.dissolve_guild_status, "field 'dissolveGuildStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit_guild, "field 'exitGuild' and method 'OnClick'");
    target.exitGuild = Utils.castView(view, R.id.exit_guild, "field 'exitGuild'", TextView.class);
    exitGuildClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.force_exit_guild, "field 'forceExitGuild' and method 'OnClick'");
    target.forceExitGuild = Utils.castView(view, R.id.force_exit_guild, "field 'forceExitGuild'", TextView.class);
    forceExitGuildClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // guild_type_introduce has no field, only a click listener, so this class keeps the view
    // solely in guildTypeIntroduceClick.
    view = Utils.findRequiredView(source, R.id.guild_type_introduce, "method 'OnClick'");
    guildTypeIntroduceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls this.target first, so a second call throws. It then clears each view field and detaches
   * each listener, so the views no longer reach the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineGuildInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideName = null;
    target.bgPicCover = null;
    target.guildIntroduce = null;
    target.itemCreateType = null;
    target.itemCreateTime = null;
    target.itemGuildId = null;
    target.bottomLl = null;
    target.dissolveGuild = null;
    target.dissolveGuildStatus = null;
    target.exitGuild = null;
    target.forceExitGuild = null;

    dissolveGuildClick.setOnClickListener(null);
    dissolveGuildClick = null;
    exitGuildClick.setOnClickListener(null);
    exitGuildClick = null;
    forceExitGuildClick.setOnClickListener(null);
    forceExitGuildClick = null;
    guildTypeIntroduceClick.setOnClickListener(null);
    guildTypeIntroduceClick = null;
  }
}
