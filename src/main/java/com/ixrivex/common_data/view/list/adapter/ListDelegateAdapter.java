/*
 * Adapter for a virtual-layout list that inflates one layout per row and tags each row view with
 * its item. It attaches the shared click listener and hands the holder, item and position to the
 * StreamBinder. The layout helper passed to create decides how the rows are arranged. The list
 * given is kept as the items, not copied, so callers who change it must notify the adapter; a null
 * list becomes an empty one.
 */
package com.ixrivex.common_data.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of one item layout, laid out by the given helper, whose rows all share one click
 * listener; the clicked row's item is its view's tag.
 */
public class ListDelegateAdapter<T> extends BaseAdapter<T> {

    private final Context context;
    @LayoutRes
    private final int layoutId;
    private final LayoutHelper layoutHelper;
    private final StreamBinder<T> binder;
    private View.OnClickListener clickListener;

    private ListDelegateAdapter(Context context, List<T> list, @LayoutRes int layoutId, LayoutHelper layoutHelper, StreamBinder<T> binder) {
        this.context = context;
        this.items = list == null ? new ArrayList<>() : list;
        this.layoutId = layoutId;
        this.layoutHelper = layoutHelper;
        this.binder = binder;
    }

    public static <M> ListDelegateAdapter<M> create(Context context, List<M> list, @LayoutRes int layoutId, LayoutHelper layoutHelper, StreamBinder<M> binder) {
        return new ListDelegateAdapter<>(context, list, layoutId, layoutHelper, binder);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Rebinding every row is what puts the new listener on views already on screen, because
        // the listener is attached only in onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; the list adds the row itself.
        return new SparseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        T item = items.get(position);
        // The tag is how the shared listener finds the clicked item: the clicked view's getTag()
        // returns this row's item.
        holder.itemView.setTag(item);
        // This is set on every bind, so a null listener also clears a listener left on a recycled
        // view.
        holder.itemView.setOnClickListener(clickListener);
        // An exception from the binder is logged, and the row keeps whatever the binder had set
        // before it failed, instead of ending the layout pass.
        try {
            if (binder != null) {
                binder.bind(holder, item, position);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "onBindViewHolder: ", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
