/*
 * Contract that prepares a SparseViewHolder and may fail with IOException.
 */
package com.ixrivex.common_data.view.list.binder;

import java.io.IOException;

import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

public interface HolderInitializer {
    void init(SparseViewHolder viewHolder) throws IOException;
}
