/*
 * Item-list operations that a list adapter exposes; BaseAdapter implements them by changing its
 * own list and then notifying RecyclerView.
 */
package com.ixrivex.common_data.view.list.adapter;

import java.util.List;

public interface DataSource<T> {

    void setItems(List<T> items, boolean refresh);

    void add(T item);

    void addItemsFirst(List<T> items, boolean refresh);

    void replaceItems(List<T> items);

    void appendItems(List<T> items, boolean refresh);

    void appendAndRefresh(List<T> items);

}
