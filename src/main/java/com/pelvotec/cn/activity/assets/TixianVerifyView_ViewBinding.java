/*
 * Binds the withdrawal view's fields to views in its layout and routes the clicks of four views to
 * onViewClicked, then undoes both on unbind. Each lookup goes through a findRequired call, so a
 * missing id fails at bind time rather than leaving a null field. tv_charm and title_bar are
 * resolved through the imported R class, while the other ids use the app's own R, matching the
 * @BindView annotations on the target.
 */
package com.pelvotec.cn.activity.assets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.TitleBar;

public class TixianVerifyView_ViewBinding implements Unbinder {
  private TixianVerifyView target;

  /**
   * These click-source views are kept so that unbind can detach their listeners.
   */
  private View viewLyTxfs;

  private View viewItemSettingWechat;

  private View viewLyYinhangxuan;

  private View viewCommonButton;


  @UiThread
  public TixianVerifyView_ViewBinding(TixianVerifyView target) {
    // Uses the target view itself as the root for id lookups.
    this(target, target);
  }

  @UiThread
  public TixianVerifyView_ViewBinding(final TixianVerifyView target, View source) {
    this.target = target;

    View view;
    target.tv_charm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tv_charm'", TextView.class);
    view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.item_setting_wechat, "field 'itemSettingWechat' and method 'onViewClicked'");
    target.itemSettingWechat = Utils.castView(view, com.pelvotec.cn.R.id.item_setting_wechat, "field 'itemSettingWechat'", TextView.class);
    viewItemSettingWechat = view;
    // ButterKnife's debouncing listener collapses a quick double tap into a single onViewClicked
    // call. All four listeners forward to the same method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_zfname = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_zfname, "field 'tv_zfname'", TextView.class);
    target.iv_zficon = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.iv_zficon, "field 'iv_zficon'", ImageView.class);
    target.ly_wx = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ly_wx, "field 'ly_wx'", LinearLayout.class);
    target.ly_zfb = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ly_zfb, "field 'ly_zfb'", LinearLayout.class);
    target.ly_yinhang = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ly_yinhang, "field 'ly_yinhang'", LinearLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tv_khyh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_khyh, "field 'tv_khyh'", TextView.class);
    target.tv_khzh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_khzh, "field 'tv_khzh'", TextView.class);
    target.tv_yhkh = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.tv_yhkh, "field 'tv_yhkh'", TextView.class);
    target.input_wx_id = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_wx_id, "field 'input_wx_id'", InputBoxView1.class);
    target.input_zfb_id = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.input_zfb_id, "field 'input_zfb_id'", InputBoxView1.class);
    view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.Ly_txfs, "method 'onViewClicked'");
    viewLyTxfs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.ly_yinhangxuan, "method 'onViewClicked'");
    viewLyYinhangxuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.pelvotec.cn.R.id.common_button, "method 'onViewClicked'");
    viewCommonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianVerifyView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and removing the listeners drops the references between the target and
    // its views in both directions.
    target.tv_charm = null;
    target.itemSettingWechat = null;
    target.tv_zfname = null;
    target.iv_zficon = null;
    target.ly_wx = null;
    target.ly_zfb = null;
    target.ly_yinhang = null;
    target.title_bar = null;
    target.tv_khyh = null;
    target.tv_khzh = null;
    target.tv_yhkh = null;
    target.input_wx_id = null;
    target.input_zfb_id = null;

    viewItemSettingWechat.setOnClickListener(null);
    viewItemSettingWechat = null;
    viewLyTxfs.setOnClickListener(null);
    viewLyTxfs = null;
    viewLyYinhangxuan.setOnClickListener(null);
    viewLyYinhangxuan = null;
    viewCommonButton.setOnClickListener(null);
    viewCommonButton = null;
  }
}
