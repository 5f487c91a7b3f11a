/*
 * Finds the eight views OpenBoxGifDialog declares with BindView and assigns them to its fields,
 * throwing if any id is missing or of the wrong type. unbind nulls all of them and refuses a
 * second call. No listeners are set here, since the dialog attaches the close icon's click itself.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.youth.bannerex.BannerEx;

public class OpenBoxGifDialog_ViewBinding implements Unbinder {
  private OpenBoxGifDialog target;

  @UiThread
  public OpenBoxGifDialog_ViewBinding(OpenBoxGifDialog target, View source) {
    this.target = target;

    // Each lookup checks the view's type, and the quoted description names the field in any error.
    target.dialogOpenBoxBg = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_bg, "field 'dialogOpenBoxBg'", ImageView.class);
    target.dialogOpenBoxButton = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_button, "field 'dialogOpenBoxButton'", ImageView.class);
    target.dialogOpenBoxOneGift = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_one_gift, "field 'dialogOpenBoxOneGift'", ImageView.class);
    target.dialogOpenBoxOneGiftLl = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_one_gift_ll, "field 'dialogOpenBoxOneGiftLl'", LinearLayout.class);
    target.dialogOpenBoxOneGiftTitle = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_one_gift_title, "field 'dialogOpenBoxOneGiftTitle'", TextView.class);
    target.dialogOpenBoxOneGiftNum = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_one_gift_num, "field 'dialogOpenBoxOneGiftNum'", TextView.class);
    // The banner must be a BannerEx, because the dialog calls its adapter and indicator methods.
    target.openBoxBannerEx = Utils.findRequiredViewAsType(source, R.id.open_box_banner_ex, "field 'openBoxBannerEx'", BannerEx.class);
    target.dialogClose = Utils.findRequiredViewAsType(source, R.id.dialog_close, "field 'dialogClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBoxGifDialog target = this.target;
    // Clearing target first means a repeated unbind throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the dialog's references to its views once binding ends.
    target.dialogOpenBoxBg = null;
    target.dialogOpenBoxButton = null;
    target.dialogOpenBoxOneGift = null;
    target.dialogOpenBoxOneGiftLl = null;
    target.dialogOpenBoxOneGiftTitle = null;
    target.dialogOpenBoxOneGiftNum = null;
    target.openBoxBannerEx = null;
    target.dialogClose = null;
  }
}
