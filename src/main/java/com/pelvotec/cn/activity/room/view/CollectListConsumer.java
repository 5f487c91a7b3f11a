/*
 * Receives each page of collected rooms from CollectRefreshListener's request and hands it to the
 * list adapter's updateItems, which decides how the page merges with existing rows.
 */
package com.pelvotec.cn.activity.room.view;

import com.pelvotec.cn.message.RoomItem;

import io.reactivex.functions.Consumer;

import java.util.List;

class CollectListConsumer implements Consumer<List<RoomItem>> {
    final CollectRefreshListener refreshListener;

    CollectListConsumer(CollectRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void accept(List<RoomItem> roomItems) throws Exception {
        refreshListener.listView.adapter.updateItems(roomItems);
    }
}
