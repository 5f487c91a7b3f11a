/*
 * Callback that ItemModel.bindMenuItem invokes after binding a non-null menu item view.
 */
package com.ixrivex.common_data.view.item.model;

public interface ItemBindListener {
    public void onItemBind(ItemModel model);
}
