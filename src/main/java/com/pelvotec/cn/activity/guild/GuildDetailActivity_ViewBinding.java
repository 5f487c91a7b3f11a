/*
 * Binds the guild detail screen's views to fields of GuildDetailActivity and sends clicks on nine
 * of them to the activity's single OnClick method, then undoes all of it in unbind. The
 * constructor finds each view by id under a root view, casts it to the declared type and stores it
 * on the activity. Each view that gets a listener is also kept in a private field of this binder,
 * so unbind can detach the listener later. The binder is single-use: unbind clears the target, and
 * a second call throws.
 */
package com.pelvotec.cn.activity.guild;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView1;
import com.pelvotec.cn.R;

import eightbitlab.com.blurview.BlurView;

public class GuildDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private GuildDetailActivity target;

  /**
   * Each view* field holds a view that received a click listener. Three of them (iv_ghbd, iv_jl,
   * iv_setgh) have no field in the activity, so this binder holds the only reference unbind can
   * use for them.
   */
  private View viewGuildCdrInfoLl;

  private View viewLyCkbd;

  private View viewIvTopBack;

  private View viewGuildApply;

  private View viewTvUserNum;

  private View viewTvRoomNum;

  private View viewIvGhbd;

  private View viewIvJl;

  private View viewIvSetgh;

  @UiThread
  public GuildDetailActivity_ViewBinding(GuildDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuildDetailActivity_ViewBinding(final GuildDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a click listener.
    View view;
    // A required lookup throws if the id is absent from the layout or the view is of another
    // class; the quoted field name goes into that error message.
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", ImageView.class);
    target.guildCoverImg = Utils.findRequiredViewAsType(source, R.id.guild_cover_img, "field 'guildCoverImg'", ImageView.class);
    target.topicDetailImgFl = Utils.findRequiredViewAsType(source, R.id.topic_detail_img_fl, "field 'topicDetailImgFl'", CardView.class);
    // This id is resolved from com.bobmiyu.kjnet.R, not com.pelvotec.cn.R. It still has to match a
    // view in this layout, or the required lookup throws.
    target.guildName = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.guild_name, "field 'guildName'", TextView.class);
    target.guildType = Utils.findRequiredViewAsType(source, R.id.guild_type, "field 'guildType'", TextView.class);
    target.guildId = Utils.findRequiredViewAsType(source, R.id.guild_id, "field 'guildId'", TextView.class);
    target.guildCreateTime = Utils.findRequiredViewAsType(source, R.id.guild_create_time, "field 'guildCreateTime'", TextView.class);
    // Views with a click handler are first fetched untyped so the same reference can be cast into
    // the activity field, given the listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.guild_cdr_info_ll, "field 'guildCdrInfoLl' and method 'OnClick'");
    target.guildCdrInfoLl = Utils.castView(view, R.id.guild_cdr_info_ll, "field 'guildCdrInfoLl'", LinearLayout.class);
    viewGuildCdrInfoLl = view;
    // Every listener forwards to the same target.OnClick, so that method has to tell the source
    // apart from the view it receives, usually by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ly_gly = Utils.findRequiredViewAsType(source, R.id.ly_gly, "field 'ly_gly'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_ckbd, "field 'ly_ckbd' and method 'OnClick'");
    target.ly_ckbd = Utils.castView(view, R.id.ly_ckbd, "field 'ly_ckbd'", LinearLayout.class);
    viewLyCkbd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.guildIntroduceCl = Utils.findRequiredViewAsType(source, R.id.guild_introduce_cl, "field 'guildIntroduceCl'", TextView.class);
    target.guildIntroduce = Utils.findRequiredViewAsType(source, R.id.guild_introduce, "field 'guildIntroduce'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.guildRoomRv = Utils.findRequiredViewAsType(source, R.id.guild_room_rv, "field 'guildRoomRv'", RecyclerView.class);
    // The field name and the id differ here (guildUSer and guild_user_cy); renaming either side
    // has to keep this pairing.
    target.guildUSer = Utils.findRequiredViewAsType(source, R.id.guild_user_cy, "field 'guildUSer'", RecyclerView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.ivTopBack, "field 'ivTopBack' and method 'OnClick'");
    target.ivTopBack = Utils.castView(view, R.id.ivTopBack, "field 'ivTopBack'", ImageView.class);
    viewIvTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivTopImg = Utils.findRequiredViewAsType(source, R.id.ivTopImg, "field 'ivTopImg'", CircleImageView.class);
    target.ivTopName = Utils.findRequiredViewAsType(source, R.id.ivTopName, "field 'ivTopName'", TextView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.guild_apply, "field 'guildApply' and method 'OnClick'");
    target.guildApply = Utils.castView(view, R.id.guild_apply, "field 'guildApply'", TextView.class);
    viewGuildApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.guildCdrImg = Utils.findRequiredViewAsType(source, R.id.guild_cdr_img, "field 'guildCdrImg'", CircleImageView.class);
    target.guildCdrName = Utils.findRequiredViewAsType(source, R.id.guild_cdr_name, "field 'guildCdrName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_num, "field 'tv_user_num' and method 'OnClick'");
    target.tv_user_num = Utils.castView(view, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
    viewTvUserNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_room_num, "field 'tv_room_num' and method 'OnClick'");
    target.tv_room_num = Utils.castView(view, R.id.tv_room_num, "field 'tv_room_num'", TextView.class);
    viewTvRoomNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView1.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blv_bg, "field 'blurView'", BlurView.class);
    // The string names only the method because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_ghbd, "method 'OnClick'");
    viewIvGhbd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jl, "method 'OnClick'");
    viewIvJl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setgh, "method 'OnClick'");
    viewIvSetgh = view;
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
    // The target is copied to a local and the field cleared before any other work, so a second
    // unbind hits the null check and throws instead of clearing twice.
    GuildDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that still touches these view fields gets a
    // NullPointerException, so view access must stop before unbind.
    target.ivDefault = null;
    target.guildCoverImg = null;
    target.topicDetailImgFl = null;
    target.guildName = null;
    target.guildType = null;
    target.guildId = null;
    target.guildCreateTime = null;
    target.guildCdrInfoLl = null;
    target.ly_gly = null;
    target.ly_ckbd = null;
    target.guildIntroduceCl = null;
    target.guildIntroduce = null;
    target.toolbar = null;
    target.guildRoomRv = null;
    target.guildUSer = null;
    target.coordinator = null;
    target.ivTopBack = null;
    target.ivTopImg = null;
    target.ivTopName = null;
    target.clTop = null;
    target.guildApply = null;
    target.guildCdrImg = null;
    target.guildCdrName = null;
    target.tv_user_num = null;
    target.tv_room_num = null;
    target.mTabPagerView = null;
    target.blurView = null;

    // The anonymous listeners capture the activity; removing them stops the views from keeping the
    // activity reachable after unbind.
    viewGuildCdrInfoLl.setOnClickListener(null);
    viewGuildCdrInfoLl = null;
    viewLyCkbd.setOnClickListener(null);
    viewLyCkbd = null;
    viewIvTopBack.setOnClickListener(null);
    viewIvTopBack = null;
    viewGuildApply.setOnClickListener(null);
    viewGuildApply = null;
    viewTvUserNum.setOnClickListener(null);
    viewTvUserNum = null;
    viewTvRoomNum.setOnClickListener(null);
    viewTvRoomNum = null;
    viewIvGhbd.setOnClickListener(null);
    viewIvGhbd = null;
    viewIvJl.setOnClickListener(null);
    viewIvJl = null;
    viewIvSetgh.setOnClickListener(null);
    viewIvSetgh = null;
  }
}
