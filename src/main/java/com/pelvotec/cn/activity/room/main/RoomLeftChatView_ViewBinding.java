/*
 * Binds RoomLeftChatView's avatar and join group by id and routes clicks on the join group to the
 * target's OnClick through a debouncing listener. The clicked view is kept in leftJoinChatView so
 * unbind can detach the listener after nulling the target's fields. unbind may run only once.
 */
package com.pelvotec.cn.activity.room.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;

public class RoomLeftChatView_ViewBinding implements Unbinder {
  private RoomLeftChatView target;

  /**
   * Held only so unbind can remove the click listener after the target's own field has been
   * nulled.
   */
  private View leftJoinChatView;

  @UiThread
  public RoomLeftChatView_ViewBinding(RoomLeftChatView target) {
    this(target, target);
  }

  @UiThread
  public RoomLeftChatView_ViewBinding(RoomLeftChatView target, View source) {
    this.target = target;

    target.leftChatImg = Utils.findRequiredViewAsType(source, R.id.left_chat_img, "field 'leftChatImg'", CircleImageView.class);
    View view;
    // The join group is looked up once and serves as both a field and the click source, so the
    // error description names both.
    view = Utils.findRequiredView(source, R.id.left_join_chat_group, "field 'leftJoinChatGroup' and method 'OnClick'");
    target.leftJoinChatGroup = Utils.castView(view, R.id.left_join_chat_group, "field 'leftJoinChatGroup'", LinearLayout.class);
    leftJoinChatView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    // The listener captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomLeftChatView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftChatImg = null;
    target.leftJoinChatGroup = null;

    // Clearing the listener drops the view's reference to it, and through it to the target.
    leftJoinChatView.setOnClickListener(null);
    leftJoinChatView = null;
  }
}
