/*
 * Connects MineJoinGuildView's annotated fields and its OnClick handler to the views under a
 * source view, and later undoes that connection. The constructor finds ten required views, casting
 * each to its field's type. It attaches a debouncing listener to six click targets, all of which
 * forward to target.OnClick. Only top_view_cl is both a field and a click target; the other five
 * click ids have no field, so each is held only in this class for unbind. unbind may run once, and
 * it leaves the target with null view fields and the click views without listeners.
 */
package com.pelvotec.cn.activity.common.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MineJoinGuildView_ViewBinding implements Unbinder {
  private MineJoinGuildView target;

  /**
   * Click views kept so unbind can remove their listeners. Five of them are reachable only through
   * these fields.
   */
  private View topViewClick;
  private View guildManageClick;
  private View guildIncomeClick;
  private View guildFlowingWaterClick;
  private View guildMemberClick;
  private View guildStatisticsClick;

  @UiThread
  public MineJoinGuildView_ViewBinding(MineJoinGuildView target) {
    this(target, target);
  }

  @UiThread
  public MineJoinGuildView_ViewBinding(final MineJoinGuildView target, View source) {
    this.target = target;

    View view;
    target.guildHomeCover = Utils.findRequiredViewAsType(source, R.id.guild_home_cover, "field 'guildHomeCover'", ImageView.class);
    target.ivGuildCoverCardView = Utils.findRequiredViewAsType(source, R.id.iv_guild_cover_card_view, "field 'ivGuildCoverCardView'", CardView.class);
    target.guildHomeName = Utils.findRequiredViewAsType(source, R.id.guild_home_name, "field 'guildHomeName'", TextView.class);
    target.guildHomeId = Utils.findRequiredViewAsType(source, R.id.guild_home_id, "field 'guildHomeId'", TextView.class);
    target.guildHomeType = Utils.findRequiredViewAsType(source, R.id.guild_home_type, "field 'guildHomeType'", TextView.class);
    target.guildPeopleCount = Utils.findRequiredViewAsType(source, R.id.guild_people_count, "field 'guildPeopleCount'", TextView.class);
    target.itemGuildHomeRightIcon = Utils.findRequiredViewAsType(source, R.id.item_guild_home_right_icon, "field 'itemGuildHomeRightIcon'", ImageView.class);
    // top_view_cl is found once and used both for the topViewCl field and as a click target.
    view = Utils.findRequiredView(source, R.id.top_view_cl, "field 'topViewCl' and method 'OnClick'");
    target.topViewCl = Utils.castView(view, R.id.top_view_cl, "field 'topViewCl'", ConstraintLayout.class);
    topViewClick = view;
    // Each listener ignores clicks repeated in quick succession and hands the clicked view to
    // OnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.guildIntroduceCl = Utils.findRequiredViewAsType(source, R.id.guild_introduce_cl, "field 'guildIntroduceCl'", TextView.class);
    target.guildIntroduce = Utils.findRequiredViewAsType(source, R.id.guild_introduce, "field 'guildIntroduce'", TextView.class);
    // guild_manage and the ids after it exist only as click targets, so their views are kept
    // solely in the click fields.
    view = Utils.findRequiredView(source, R.id.guild_manage, "method 'OnClick'");
    guildManageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guild_income, "method 'OnClick'");
    guildIncomeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guild_flowing_water, "method 'OnClick'");
    guildFlowingWaterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guild_member, "method 'OnClick'");
    guildMemberClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guild_statistics, "method 'OnClick'");
    guildStatisticsClick = view;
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
    MineJoinGuildView target = this.target;
    // Reading target and then nulling it makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the target's references to its layout's views.
    target.guildHomeCover = null;
    target.ivGuildCoverCardView = null;
    target.guildHomeName = null;
    target.guildHomeId = null;
    target.guildHomeType = null;
    target.guildPeopleCount = null;
    target.itemGuildHomeRightIcon = null;
    target.topViewCl = null;
    target.guildIntroduceCl = null;
    target.guildIntroduce = null;

    // Removing each listener drops the anonymous listener, and with it that listener's reference
    // to the target.
    topViewClick.setOnClickListener(null);
    topViewClick = null;
    guildManageClick.setOnClickListener(null);
    guildManageClick = null;
    guildIncomeClick.setOnClickListener(null);
    guildIncomeClick = null;
    guildFlowingWaterClick.setOnClickListener(null);
    guildFlowingWaterClick = null;
    guildMemberClick.setOnClickListener(null);
    guildMemberClick = null;
    guildStatisticsClick.setOnClickListener(null);
    guildStatisticsClick = null;
  }
}
