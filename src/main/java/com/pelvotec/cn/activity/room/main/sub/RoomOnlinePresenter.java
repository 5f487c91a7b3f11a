/*
 * Forwards list events to one optional RoomOnlineListener. Each method is a no-op until
 * setListener has supplied a listener, so callers can fire events before a listener exists.
 */
package com.pelvotec.cn.activity.room.main.sub;

import com.pelvotec.cn.activity.room.main.chat.RoomChatMessage;

import java.util.List;

public class RoomOnlinePresenter {
    /**
     * Holds at most one listener; a later setListener call replaces the earlier one, and passing
     * null silences every forwarder.
     */
    RoomOnlineListener listener;

    public RoomOnlineListener getListener() {
        return listener;
    }

    public void notifyListLoaded(List<RoomChatMessage> list) {
        if (listener != null)
            listener.onListLoaded(list);
    }

    /**
     * Declares a checked Exception, so callers of loadMore and refresh must handle it even when no
     * listener is set.
     */
    public void loadMore() throws Exception {
        if (listener != null)
            listener.onLoadMore();
    }

    public void notifyStateChanged() {
        if (listener != null)
            listener.onStateChanged();
    }

    public void refresh() throws Exception {
        if (listener != null)
            listener.onRefresh();
    }

    public void setListener(RoomOnlineListener listener) {
        this.listener = listener;
    }
}
