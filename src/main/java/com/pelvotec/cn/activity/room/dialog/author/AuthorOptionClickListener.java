/*
 * Click handler for one role option. It turns the label into an action type, sends the role change
 * for the binder's room and user, and closes the option dialog immediately without waiting for the
 * result.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.pelvotec.cn.activity.room.RoomNetRequest;

class AuthorOptionClickListener implements View.OnClickListener {

    final AuthorOptionBinder binder;
    final String label;
    final DialogFragment fragment;
    int actionType = 0;

    AuthorOptionClickListener(AuthorOptionBinder binder, String label, DialogFragment fragment) {
        this.binder = binder;
        this.label = label;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Matches the literal label text, so any label that is neither host nor admin, such as the
        // cancel label, becomes 4.
        switch (label) {
            case "设为主持":
                actionType = 2;
                break;
            case "设为嘉宾":
                actionType = 3;
                break;
            default:
                // 取消身份
                actionType = 4;
                break;
        }
        RoomNetRequest.setHomeAdmin(binder.roomId, binder.userId, actionType, new AuthorChangeCallback(this));

        fragment.dismissAllowingStateLoss();
    }
}
