/*
 * Sets and clears ChatListNewView's roomRightChatView. The constructor finds room_right_chat_view
 * in a source view and stores it in that field, and unbind nulls the field.
 */
package com.pelvotec.cn.activity.room.chatlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.main.RoomMidChatView;

public class ChatListNewView_ViewBinding implements Unbinder {
  private ChatListNewView target;

  @UiThread
  public ChatListNewView_ViewBinding(ChatListNewView target) {
    // Uses the target as its own source view, so the id is searched inside the target.
    this(target, target);
  }

  @UiThread
  public ChatListNewView_ViewBinding(ChatListNewView target, View source) {
    this.target = target;

    target.roomRightChatView = Utils.findRequiredViewAsType(source, R.id.room_right_chat_view, "field 'roomRightChatView'", RoomMidChatView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListNewView target = this.target;
    // The target is nulled just below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRightChatView = null;
  }
}
