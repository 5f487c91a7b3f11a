/*
 * Result observer for one role-change request: whatever value it receives, it passes the clicked
 * option's action type to the callback held by that option's binder.
 */
package com.pelvotec.cn.activity.room.dialog.author;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.j.SimpleObserver;

class AuthorChangeCallback extends SimpleObserver<Object> {
    final AuthorOptionClickListener clickListener;

    AuthorChangeCallback(AuthorOptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNext(@NonNull Object o) {
        clickListener.binder.callback.onNext(clickListener.actionType);
    }


}
