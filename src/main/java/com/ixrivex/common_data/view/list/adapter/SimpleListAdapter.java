/*
 * Adapter for a virtual-layout list that shows a whole list inside one row. It inflates a single
 * layout in a linear layout helper and passes that holder and the full item list to the
 * ListItemBinder, which fills the row as it likes. The row count is one while the list has entries
 * and zero otherwise. The list passed to create is kept as given, and null becomes an empty list.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of one layout that shows a whole list: the binder gets the row and every entry.
 */
public class SimpleListAdapter<T> extends BaseAdapter<T> {

    private final Context context;
    @LayoutRes
    private final int layoutId;
    private final ListItemBinder<T> binder;
    /**
     * Always a linear helper here; unlike ListDelegateAdapter, the caller does not choose the
     * arrangement.
     */
    private final LayoutHelper layoutHelper = new LinearLayoutHelper();

    private SimpleListAdapter(Context context, @LayoutRes int layoutId, List<T> list, ListItemBinder<T> binder) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = list == null ? new ArrayList<>() : list;
        this.binder = binder;
    }

    public static <M> SimpleListAdapter<M> create(Context context, @LayoutRes int layoutId, List<M> list, ListItemBinder<M> binder) {
        return new SimpleListAdapter<>(context, layoutId, list, binder);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SparseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        // The position is not used because the only row is row 0, and the binder always gets the
        // entire list.
        try {
            if (binder != null) {
                binder.bindList(holder, items);
            }
        } catch (Exception e) {
            // A failing binder is logged instead of being thrown, so the list keeps laying out.
            LogUtils.error(TAG, "onBindViewHolder: ", e);
        }
    }

    /**
     * One row while there is anything to show, none for an empty list.
     */
    @Override
    public int getItemCount() {
        // The count is read from the live list, so entries added later show up only after the
        // adapter is notified.
        return items.isEmpty() ? 0 : 1;
    }

    public interface ListItemBinder<T> {
        void bindList(SparseViewHolder holder, List<T> entries);
    }
}
