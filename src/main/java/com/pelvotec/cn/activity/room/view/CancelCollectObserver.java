/*
 * Handles the cancel-collection response. Only onNext touches the list: it removes the tapped
 * RoomItem from the collected-rooms adapter that the click listener's binder leads to.
 */
package com.pelvotec.cn.activity.room.view;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.j.SimpleObserver;

class CancelCollectObserver extends SimpleObserver<Object> {
    final CancelCollectClickListener clickListener;

    CancelCollectObserver(CancelCollectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNext(@NonNull Object o) {
        clickListener.binder.listView.adapter.removeItem(clickListener.item);
    }
}
