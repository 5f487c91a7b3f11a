/*
 * Removes a room from the user's collection when its cancel button is tapped. onClick sends
 * addCollection with false for the room id. On a response, CancelCollectObserver removes the same
 * RoomItem from the adapter of the list reached through the binder.
 */
package com.pelvotec.cn.activity.room.view;

import android.view.View;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.message.RoomItem;

class CancelCollectClickListener implements View.OnClickListener {

    final CollectItemBinder binder;
    final String id;
    final RoomItem item;

    CancelCollectClickListener(CollectItemBinder binder, String id, RoomItem item) {
        this.binder = binder;
        this.id = id;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ApiHolder.getGuildDetailApi()
                .addCollection(id, false)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new CancelCollectObserver(this));
    }
}
