/*
 * Keeps its adapter and lets subclasses bind a data item to a holder at a position, knowing
 * whether the list is scrolling.
 */
package com.pelvotec.cn.net.msg.list.holder;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBinder<T extends RecyclerView.Adapter, V extends CommonViewHolder, K> {
    private final T adapter;

    public ViewHolderBinder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    public abstract void bindItem(final V viewHolder, K data, final int position, final boolean isScrolling);
}
