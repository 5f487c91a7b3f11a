/*
 * Binds data of type T into a SparseViewHolder at a position, and binding may throw IOException.
 */
package com.ixrivex.common_data.view.list.binder;

import java.io.IOException;

import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public interface StreamBinder<T> {
    void bind(SparseViewHolder viewHolder, T data, int position) throws IOException;
}
