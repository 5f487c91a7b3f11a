/*
 * Callback contract that binds data into a SparseViewHolder at a position, with a parent object.
 */
package com.ixrivex.common_data.view.list.binder;

import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public interface DataBinder<O, T> {
    void bind(O parent, SparseViewHolder viewHolder, T data, int position);
}
