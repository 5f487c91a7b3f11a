/*
 * Binds the views of a person home screen to fields of a PersonHomeActivity and routes their
 * clicks, then undoes all of it on unbind. The constructor looks up each view by id in a source
 * view, casts it to the field's type, and stores it on the activity. Eleven of those views also
 * get a click listener that forwards to the activity's single OnClick method. unbind must run at
 * most once, after binding: it clears the activity's fields and then detaches the listeners
 * through this class's own view references.
 */
package com.pelvotec.cn.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.tools.view.DynamicCountdownView;
import com.pelvotec.cn.tools.view.WeekGiftView;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep the instance and call unbind when
 * its views should be released.
 */
public class PersonHomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set in the constructor and reset to null by unbind. A null value marks an
   * instance that is already unbound, and unbind checks it.
   */
  private PersonHomeActivity target;

  /**
   * This field and the ten like it below keep the clickable views apart from the activity's
   * fields. unbind nulls the activity's fields first, so it needs these copies to reach the views
   * and remove their listeners.
   */
  private View ivLiveFollow;

  private View editInfo;

  private View participateTopic;

  private View topicDetailImg;

  private View topicDetailLook;

  private View tvNoteContentLL;

  private View topBack;

  private View setting;

  private View centerFocus;

  private View guildName;

  private View ivIshome;

  /**
   * Binds against the activity's window decor view. The activity's content must already be set, or
   * the required lookups below fail.
   */
  @UiThread
  public PersonHomeActivity_ViewBinding(PersonHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonHomeActivity_ViewBinding(final PersonHomeActivity target, View source) {
    this.target = target;

    // Scratch variable, reused for each clickable view so it can be cast, saved and given a
    // listener.
    View view;
    target.parentCl = Utils.findRequiredViewAsType(source, R.id.parent_cl, "field 'parentCl'", ConstraintLayout.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.iv_default, "field 'ivDefault'", BannerViewPager.class);
    target.personFrame = Utils.findRequiredViewAsType(source, R.id.person_frame, "field 'personFrame'", ImageView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.ivTopName2 = Utils.findRequiredViewAsType(source, R.id.ivTopName2, "field 'ivTopName2'", TextView.class);
    // Each clickable view follows the same steps: a plain lookup, a cast to the field's type, a
    // saved reference for unbind, and a listener. The message names both the field and the method,
    // so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.iv_live_follow, "field 'ivLiveFollow' and method 'OnClick'");
    target.ivLiveFollow = Utils.castView(view, R.id.iv_live_follow, "field 'ivLiveFollow'", ImageView.class);
    ivLiveFollow = view;
    // The debouncing listener filters rapid repeat taps before calling doClick. Every bound
    // listener calls the same target.OnClick, so the activity must tell the views apart by the
    // View it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The layout id center_xgzl is bound to the field named editInfo. Renaming one does not rename
    // the other.
    view = Utils.findRequiredView(source, R.id.center_xgzl, "field 'editInfo' and method 'OnClick'");
    target.editInfo = Utils.castView(view, R.id.center_xgzl, "field 'editInfo'", TextView.class);
    editInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.participate_topic, "field 'participateTopic' and method 'OnClick'");
    target.participateTopic = Utils.castView(view, R.id.participate_topic, "field 'participateTopic'", TextView.class);
    participateTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_detail_img, "field 'topicDetailImg' and method 'OnClick'");
    // The cast fails unless the layout declares this view as a CircleImageView or a subclass of
    // it.
    target.topicDetailImg = Utils.castView(view, R.id.topic_detail_img, "field 'topicDetailImg'", CircleImageView.class);
    topicDetailImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views without a click handler take a single findRequiredViewAsType call, which combines
    // lookup and cast.
    target.ivPretty = Utils.findRequiredViewAsType(source, R.id.iv_pretty, "field 'ivPretty'", ImageView.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.topicDetailTitle = Utils.findRequiredViewAsType(source, R.id.topic_detail_title, "field 'topicDetailTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_detail_look, "field 'topicDetailLook' and method 'OnClick'");
    target.topicDetailLook = Utils.castView(view, R.id.topic_detail_look, "field 'topicDetailLook'", TextView.class);
    topicDetailLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvOriginNickName = Utils.findRequiredViewAsType(source, R.id.tv_origin_nickname, "field 'tvOriginNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_note_content_ll, "field 'tvNoteContentLL' and method 'OnClick'");
    target.tvNoteContentLL = Utils.castView(view, R.id.tv_note_content_ll, "field 'tvNoteContentLL'", LinearLayout.class);
    tvNoteContentLL = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.banner_tag = Utils.findRequiredViewAsType(source, R.id.banner_tag, "field 'banner_tag'", LinearLayout.class);
    target.tvNoteContentImg = Utils.findRequiredViewAsType(source, R.id.tv_note_content_img, "field 'tvNoteContentImg'", ImageView.class);
    target.tvNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tvNoteContent'", TextView.class);
    target.topicDetail = Utils.findRequiredViewAsType(source, R.id.topic_detail, "field 'topicDetail'", TextView.class);
    target.ivTopImg = Utils.findRequiredViewAsType(source, R.id.ivTopImg, "field 'ivTopImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapseLayout = Utils.findRequiredViewAsType(source, R.id.collapseLayout, "field 'collapseLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mTabPagerView = Utils.findRequiredViewAsType(source, R.id.m_tab_pager_view, "field 'mTabPagerView'", MTabPagerView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The layout id ivTopBack feeds the field topBack, and ivSetting below feeds setting. Here too
    // the field names and ids differ.
    view = Utils.findRequiredView(source, R.id.ivTopBack, "field 'topBack' and method 'OnClick'");
    target.topBack = Utils.castView(view, R.id.ivTopBack, "field 'topBack'", ImageView.class);
    topBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'setting' and method 'OnClick'");
    target.setting = Utils.castView(view, R.id.ivSetting, "field 'setting'", ImageView.class);
    setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.ivTopName = Utils.findRequiredViewAsType(source, R.id.ivTopName, "field 'ivTopName'", TextView.class);
    target.copyNumber = Utils.findRequiredViewAsType(source, R.id.copy_number, "field 'copyNumber'", TextView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    // This id and several below come from com.bobmiyu.kjnet.R, not com.pelvotec.cn.R. The layout
    // loaded into this activity must contain views carrying those ids.
    target.cl = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.locationInfo = Utils.findRequiredViewAsType(source, R.id.location_info, "field 'locationInfo'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    view = Utils.findRequiredView(source, R.id.center_focus, "field 'centerFocus' and method 'OnClick'");
    target.centerFocus = Utils.castView(view, R.id.center_focus, "field 'centerFocus'", TextView.class);
    centerFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // The guild views use ids from the second R class. Their listener steps are the same as those
    // for the other clickable views.
    target.tvGuildInfo = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_guild_info, "field 'tvGuildInfo'", TextView.class);
    view = Utils.findRequiredView(source, com.bobmiyu.kjnet.R.id.guild_name, "field 'guildName' and method 'OnClick'");
    target.guildName = Utils.castView(view, com.bobmiyu.kjnet.R.id.guild_name, "field 'guildName'", TextView.class);
    guildName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.guildImg = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_guild_img, "field 'guildImg'", ImageView.class);
    // clGuild gets no cast, so its field type only has to accept a View, and any widget with this
    // id satisfies the lookup.
    target.clGuild = Utils.findRequiredView(source, com.bobmiyu.kjnet.R.id.cl_guild, "field 'clGuild'");
    target.weekGiftView = Utils.findRequiredViewAsType(source, R.id.week_gift_view, "field 'weekGiftView'", WeekGiftView.class);
    target.userLabelView = Utils.findRequiredViewAsType(source, R.id.user_label_view, "field 'userLabelView'", UserLabelView.class);
    // clVoice is bound without a cast, in the same way as clGuild.
    target.clVoice = Utils.findRequiredView(source, R.id.cl_voice, "field 'clVoice'");
    // The cast needs the layout's view with this id to be a DynamicCountdownView.
    target.voicePlayView = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.voice_play_view, "field 'voicePlayView'", DynamicCountdownView.class);
    target.ivPlayState = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.iv_play_state, "field 'ivPlayState'", ImageView.class);
    target.room_gif3 = Utils.findRequiredViewAsType(source, R.id.room_gif3, "field 'room_gif3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ishome, "field 'ivIshome' and method 'OnClick'");
    target.ivIshome = Utils.castView(view, R.id.iv_ishome, "field 'ivIshome'", ImageView.class);
    ivIshome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.iv_live_avatar = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'iv_live_avatar'", UserImageSvgaView.class);
    // viewTestPlay is also bound as a plain View, from the second R class.
    target.viewTestPlay = Utils.findRequiredView(source, com.bobmiyu.kjnet.R.id.view_test_play, "field 'viewTestPlay'");
    target.fl_part_parent = Utils.findRequiredViewAsType(source, R.id.fl_part_parent, "field 'fl_part_parent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonHomeActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work. An exception partway through still leaves the
    // instance marked as unbound.
    this.target = null;

    // Nulling every bound field lets the views be collected even if the activity object lives on.
    // After this, activity code that reads these fields gets null.
    target.parentCl = null;
    target.ivDefault = null;
    target.personFrame = null;
    target.tvFans = null;
    target.ivTopName2 = null;
    target.ivLiveFollow = null;
    target.editInfo = null;
    target.participateTopic = null;
    target.topicDetailImg = null;
    target.ivPretty = null;
    target.ivMedal = null;
    target.topicDetailTitle = null;
    target.topicDetailLook = null;
    target.tvOriginNickName = null;
    target.tvNoteContentLL = null;
    target.banner_tag = null;
    target.tvNoteContentImg = null;
    target.tvNoteContent = null;
    target.topicDetail = null;
    target.ivTopImg = null;
    target.toolbar = null;
    target.collapseLayout = null;
    target.appBarLayout = null;
    target.mTabPagerView = null;
    target.coordinator = null;
    target.refreshLayout = null;
    target.topBack = null;
    target.setting = null;
    target.ivTopName = null;
    target.copyNumber = null;
    target.clTop = null;
    target.cl = null;
    target.locationInfo = null;
    target.tvRegister = null;
    target.centerFocus = null;
    target.tvGuildInfo = null;
    target.guildName = null;
    target.guildImg = null;
    target.clGuild = null;
    target.weekGiftView = null;
    target.userLabelView = null;
    target.clVoice = null;
    target.voicePlayView = null;
    target.ivPlayState = null;
    target.room_gif3 = null;
    target.ivIshome = null;
    target.iv_live_avatar = null;
    target.viewTestPlay = null;
    target.fl_part_parent = null;

    // Each listener captured the final target, so a view that stays alive would keep the activity
    // reachable. Setting the listener to null breaks that link, and then the local reference is
    // dropped.
    ivLiveFollow.setOnClickListener(null);
    ivLiveFollow = null;
    editInfo.setOnClickListener(null);
    editInfo = null;
    participateTopic.setOnClickListener(null);
    participateTopic = null;
    topicDetailImg.setOnClickListener(null);
    topicDetailImg = null;
    topicDetailLook.setOnClickListener(null);
    topicDetailLook = null;
    tvNoteContentLL.setOnClickListener(null);
    tvNoteContentLL = null;
    topBack.setOnClickListener(null);
    topBack = null;
    setting.setOnClickListener(null);
    setting = null;
    centerFocus.setOnClickListener(null);
    centerFocus = null;
    guildName.setOnClickListener(null);
    guildName = null;
    ivIshome.setOnClickListener(null);
    ivIshome = null;
  }
}
