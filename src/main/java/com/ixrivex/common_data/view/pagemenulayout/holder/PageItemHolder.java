/*
 * Base holder for page items. initView looks up child views once, and bind receives the item with
 * its index in the full list.
 */
package com.ixrivex.common_data.view.pagemenulayout.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PageItemHolder<T> extends RecyclerView.ViewHolder {
    public PageItemHolder(@NonNull View itemView) {
        super(itemView);
        // Runs before subclass field initializers, so fields assigned in initView must not have
        // initializers of their own.
        initView(itemView);
    }

    protected abstract void initView(View view);

    public abstract void bind(RecyclerView.ViewHolder holder, T data, int pos);
}
