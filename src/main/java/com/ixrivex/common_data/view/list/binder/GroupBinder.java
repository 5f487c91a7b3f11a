/*
 * Binds data into a SparseViewHolder using the adapter's layout registry, and reports an item span
 * for a position in the source list.
 */
package com.ixrivex.common_data.view.list.binder;

import java.util.List;

import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public interface GroupBinder<T> {
    void bind(CommonAdapter.LayoutRegistry layoutRegistry, SparseViewHolder viewHolder, T data, int position);
    int getItemSpan(List<T> sources, int position);
}
