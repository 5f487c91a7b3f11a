/*
 * The single page inside RoomCollectView2 that lists collected rooms. Its adapter is created only
 * in onLazyLoad and is wired to CollectItemBinder for cells and CollectRefreshListener for paging.
 * The consumer and observer classes reach the adapter through this field, so they rely on
 * onLazyLoad having run.
 */
package com.pelvotec.cn.activity.room.view;

import android.content.Context;

import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomItem;

class CollectListView extends RoomCollectView2.TitledListView {

    final Context viewContext;

    final RoomCollectView2 owner;
    CommonAdapter<RoomItem> adapter;


    CollectListView(RoomCollectView2 view, Context context, String title, Context viewContext) {
        super(context, title);
        this.owner = view;
        this.viewContext = viewContext;
    }

    @Override
    public void onLazyLoad() {
        adapter = CommonAdapter.createList(viewContext, R.layout.item_part_room, RoomItem.class
                , new CollectItemBinder(this));
        adapter.bindPageListener(new CollectRefreshListener(this));
        addAdapters(adapter);
    }
}
