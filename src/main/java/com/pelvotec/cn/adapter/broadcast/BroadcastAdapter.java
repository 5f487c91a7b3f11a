package com.pelvotec.cn.adapter.broadcast;

import com.ixrivex.common_data.j.a.PagingResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast messages loaded page by page for BroadcastPublisher.
 */
public class BroadcastAdapter {
    private final List<Object> items = new ArrayList<>();
    private boolean hasNext = true;

    /**
     * Appends a loaded page and remembers whether another one follows.
     */
    public void processPaging(PagingResponse<?> paging) {
        if (paging == null) {
            return;
        }
        if (paging.getList() != null) {
            items.addAll(paging.getList());
        }
        hasNext = paging.hasNext();
    }

    public List<Object> getItems() {
        return items;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
