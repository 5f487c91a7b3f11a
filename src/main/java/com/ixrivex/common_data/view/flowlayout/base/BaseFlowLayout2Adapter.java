/*
 * Links the FlowAdapter callback to convert: for every item, bindItem wraps the holder's itemView
 * in a new BaseFlowLayout2ViewHolder and hands it to the subclass with the position and the item.
 */
package com.ixrivex.common_data.view.flowlayout.base;

import androidx.annotation.LayoutRes;

import com.ixrivex.common_data.view.flowlayout.adapter.FlowAdapter;
import com.ixrivex.common_data.view.flowlayout.adapter.ViewHolder;

/**
 * FlowAdapter of one item layout whose subclasses bind each item in convert.
 */
public abstract class BaseFlowLayout2Adapter<T, K extends BaseFlowLayout2ViewHolder> extends FlowAdapter<T, K> {

    protected BaseFlowLayout2Adapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, int position, T item) {
        // A fresh holder is made on each bind, not the holder that was passed in, so nothing
        // stored on it carries over to the next bind.
        convert(new BaseFlowLayout2ViewHolder(holder.itemView), position, item);
    }

    protected abstract void convert(BaseFlowLayout2ViewHolder holder, int position, T item);
}
