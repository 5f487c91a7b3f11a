/*
 * Wires a profile screen's layout into a MineTabFragment: the constructor looks up each required
 * view in the source view, stores it in a field of the fragment and, for the clickable ones,
 * attaches a debounced listener that forwards the clicked view to the fragment's viewClick.
 * Clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind must be called once, after the constructor, and clears both the fragment's
 * fields and those listeners.
 */
package com.pelvotec.cn.activity.main.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.minesub.MineUserAssetsView;
import com.pelvotec.cn.activity.main.page.minesub.MineUserHeaderView;
import com.pelvotec.cn.activity.main.page.minesub.MineUserRelationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the profile page's rows, header, counts and refresh layout, and sends every clickable row
 * to viewClick.
 */
public class MineTabFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it becomes null once unbind has run, which is how a
   * second unbind call is detected.
   */
  private MineTabFragment target;
  /**
   * Each of these twelve fields holds a view that received a click listener, so unbind can remove
   * that listener without searching the hierarchy again.
   */
  private View viewItemCallService;
  private View viewIvSetting;
  private View viewIvShare;
  private View viewItemCollect;
  private View viewItemKnapsack;
  private View viewItemGuild;
  private View viewItemMyRoom;
  private View viewItemAnchor;
  private View viewLlNumberCopy2;
  private View viewItemDress;
  private View viewLySetting;
  private View viewLyLxkf;

  /**
   * Must run on the UI thread, since it reads the view hierarchy and sets listeners; any missing
   * or wrongly typed view makes it throw partway, leaving earlier fields already set.
   */
  @UiThread
  public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message that Butterknife raises when the id
    // is absent from source, naming both the field and the click method involved.
    view = Utils.findRequiredView(source, R.id.item_call_service, "field 'itemCallService' and method 'viewClick'");
    // castView checks the found view against ItemView and throws with the field name in its
    // message if the layout holds a different type.
    target.itemCallService = Utils.castView(view, R.id.item_call_service, "field 'itemCallService'", ItemView.class);
    viewItemCallService = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so rapid taps do not run viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so viewClick can tell the rows apart by their id.
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'viewClick'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'viewClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // These three views get no listener, so a single lookup-and-cast call is enough and nothing is
    // kept for unbind.
    target.userHeaderView = Utils.findRequiredViewAsType(source, R.id.user_header_view, "field 'userHeaderView'", MineUserHeaderView.class);
    target.userRelationView = Utils.findRequiredViewAsType(source, R.id.user_relation_view, "field 'userRelationView'", MineUserRelationView.class);
    target.userAssetsView = Utils.findRequiredViewAsType(source, R.id.user_assets_view, "field 'userAssetsView'", MineUserAssetsView.class);
    view = Utils.findRequiredView(source, R.id.item_collect, "field 'itemCollect' and method 'viewClick'");
    target.itemCollect = Utils.castView(view, R.id.item_collect, "field 'itemCollect'", ItemView.class);
    viewItemCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_knapsack, "field 'itemKnapsack' and method 'viewClick'");
    target.itemKnapsack = Utils.castView(view, R.id.item_knapsack, "field 'itemKnapsack'", ItemView.class);
    viewItemKnapsack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_guild, "field 'itemGuild' and method 'viewClick'");
    target.itemGuild = Utils.castView(view, R.id.item_guild, "field 'itemGuild'", ItemView.class);
    viewItemGuild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_my_room, "field 'itemMyRoom' and method 'viewClick'");
    target.itemMyRoom = Utils.castView(view, R.id.item_my_room, "field 'itemMyRoom'", ItemView.class);
    viewItemMyRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_anchor, "field 'itemAnchor' and method 'viewClick'");
    target.itemAnchor = Utils.castView(view, R.id.item_anchor, "field 'itemAnchor'", ItemView.class);
    viewItemAnchor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // tv_id2 is only displayed, while the ll_number_copy2 layout around it is what takes the
    // click.
    target.tv_id2 = Utils.findRequiredViewAsType(source, R.id.tv_id2, "field 'tv_id2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_number_copy2, "field 'll_number_copy2' and method 'viewClick'");
    target.ll_number_copy2 = Utils.castView(view, R.id.ll_number_copy2, "field 'll_number_copy2'", LinearLayout.class);
    viewLlNumberCopy2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // The id comes from com.bobmiyu.kjnet.R rather than this module's R, so the layout must use
    // that library's refresh_layout id or this lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // This view and the next two have no matching field in the fragment; they are looked up only
    // to attach the click listener and are remembered here solely for unbind.
    view = Utils.findRequiredView(source, R.id.item_dress, "method 'viewClick'");
    viewItemDress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_setting, "method 'viewClick'");
    viewLySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_lxkf, "method 'viewClick'");
    viewLyLxkf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this version so these bindings are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled before any clearing, so a second call fails
    // fast with the exception below instead of clearing twice.
    MineTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding the old hierarchy after
    // its views are gone.
    target.itemCallService = null;
    target.ivSetting = null;
    target.ivShare = null;
    target.userHeaderView = null;
    target.userRelationView = null;
    target.userAssetsView = null;
    target.itemCollect = null;
    target.itemKnapsack = null;
    target.itemGuild = null;
    target.itemMyRoom = null;
    target.itemAnchor = null;
    target.tv_id2 = null;
    target.ll_number_copy2 = null;
    target.refreshLayout = null;

    // Each anonymous listener captures the fragment, so removing it from the view is what breaks
    // the link from the views back to the fragment; the field is nulled as well, so this object
    // keeps no view alive.
    viewItemCallService.setOnClickListener(null);
    viewItemCallService = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewItemCollect.setOnClickListener(null);
    viewItemCollect = null;
    viewItemKnapsack.setOnClickListener(null);
    viewItemKnapsack = null;
    viewItemGuild.setOnClickListener(null);
    viewItemGuild = null;
    viewItemMyRoom.setOnClickListener(null);
    viewItemMyRoom = null;
    viewItemAnchor.setOnClickListener(null);
    viewItemAnchor = null;
    viewLlNumberCopy2.setOnClickListener(null);
    viewLlNumberCopy2 = null;
    viewItemDress.setOnClickListener(null);
    viewItemDress = null;
    viewLySetting.setOnClickListener(null);
    viewLySetting = null;
    viewLyLxkf.setOnClickListener(null);
    viewLyLxkf = null;
  }
}
