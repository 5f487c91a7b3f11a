/*
 * Maps each item to a view type through the subclass's getItemType, and each view type to a layout
 * resource through a lazily created SparseIntArray. NO_TYPE is returned for null items and for
 * unregistered types, which lets FlowAdapter fall back to its default layout.
 */
package com.ixrivex.common_data.view.flowlayout.adapter;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    /**
     * Sentinel shared by the type and layout lookups; a real view type or layout equal to it would
     * be treated as missing.
     */
    public static final int         NO_TYPE = -2020;
    private             SparseIntArray layoutMap;

    protected MultiTypeDelegate() {}

    protected abstract int getItemType(@NonNull final T data);

    public MultiTypeDelegate<T> putLayout(int viewType, @LayoutRes int layoutRes) {
        // The map is created on the first registration, so a delegate with no layouts registered
        // answers every lookup with NO_TYPE.
        if (layoutMap == null) layoutMap = new SparseIntArray();
        layoutMap.put(viewType, layoutRes);
        return this;
    }

    public int resolveType(List<T> items, int position) {
        T data = items.get(position);
        return data == null ? NO_TYPE : getItemType(data);
    }

    /* package */ @LayoutRes final int getLayoutRes(int viewType) {
        // An unregistered view type, or none registered at all, yields NO_TYPE.
        return layoutMap == null ? NO_TYPE : layoutMap.get(viewType, NO_TYPE);
    }
}
