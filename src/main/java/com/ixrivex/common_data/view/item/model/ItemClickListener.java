/*
 * Click callback held by each ItemState and copied into ItemModel.
 */
package com.ixrivex.common_data.view.item.model;

public interface ItemClickListener {
    public void onItemClick(ItemModel model);
}
