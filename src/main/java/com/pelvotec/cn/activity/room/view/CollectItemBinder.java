/*
 * Fills each grid cell of the collected-rooms list. bind reuses RoomPartAdapter's room binding,
 * hides the gif and hot markers, and shows the cancel button. That button gets a
 * CancelCollectClickListener carrying this binder, the room id and the item, so a click removes
 * that exact item.
 */
package com.pelvotec.cn.activity.room.view;

import android.view.View;
import android.widget.TextView;

import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.dialog.roomlist.RoomPartAdapter;
import com.pelvotec.cn.message.RoomItem;

import java.io.IOException;

class CollectItemBinder implements StreamBinder<RoomItem> {

    final CollectListView listView;

    CollectItemBinder(CollectListView listView) {
        this.listView = listView;
    }

    @Override
    public void bind(SparseViewHolder stub, RoomItem roomItem, int position) throws IOException {
        final String id = roomItem.getId();
        RoomPartAdapter.bindItem(stub, roomItem, true);
        stub.setVisibleOrInvisible(R.id.room_gif, false);
        stub.setVisibleOrInvisible(R.id.tv_hot, false);
        TextView tvCancelCollect = (TextView) stub.findView(R.id.tv_cancel_collect);
        tvCancelCollect.setVisibility(View.VISIBLE);
        // A recycled holder gets a fresh listener on each bind, so a click acts on the room the
        // cell currently shows.
        tvCancelCollect.setOnClickListener(new CancelCollectClickListener(this,id,roomItem));
    }
}
