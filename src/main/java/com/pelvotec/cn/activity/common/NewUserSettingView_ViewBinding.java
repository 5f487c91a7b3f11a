/*
 * Connects NewUserSettingView's annotated fields to views in its layout through ButterKnife and
 * releases them again. The constructor looks up ten views by id and assigns them into the target.
 * unbind nulls the same fields and may be called only once.
 */
package com.pelvotec.cn.activity.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.R;

public class NewUserSettingView_ViewBinding implements Unbinder {
  private NewUserSettingView target;

  @UiThread
  public NewUserSettingView_ViewBinding(NewUserSettingView target) {
    // With no separate root given, the target view itself is searched for every id.
    this(target, target);
  }

  @UiThread
  public NewUserSettingView_ViewBinding(NewUserSettingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or its view has another
    // type, and the quoted text names the field in that message.
    target.ivBoy = Utils.findRequiredViewAsType(source, R.id.iv_boy, "field 'ivBoy'", CheckTextView.class);
    target.ivGirl = Utils.findRequiredViewAsType(source, R.id.iv_girl, "field 'ivGirl'", CheckTextView.class);
    // The nickname and birthday ids come from the com.bobmiyu.kjnet resource class, so the
    // inflated layout must contain views with those ids.
    target.ibvNickName = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.ibv_nickname, "field 'ibvNickName'", InputBoxView1.class);
    target.rl_boy = Utils.findRequiredViewAsType(source, R.id.rl_boy, "field 'rl_boy'", RelativeLayout.class);
    target.rl_girl = Utils.findRequiredViewAsType(source, R.id.rl_girl, "field 'rl_girl'", RelativeLayout.class);
    target.ibvBirthday = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.ibv_birthday, "field 'ibvBirthday'", InputBoxView1.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'tv9'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'tv10'", TextView.class);
    target.ibvInviteCode = Utils.findRequiredViewAsType(source, R.id.ibv_invite_code, "field 'ibvInviteCode'", InputBoxView1.class);
    target.cbtEntry = Utils.findRequiredViewAsType(source, R.id.cbt_entry, "field 'cbtEntry'", CommonButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.ivBoy = null;
    target.ivGirl = null;
    target.ibvNickName = null;
    target.rl_boy = null;
    target.rl_girl = null;
    target.ibvBirthday = null;
    target.tv9 = null;
    target.tv10 = null;
    target.ibvInviteCode = null;
    target.cbtEntry = null;
  }
}
