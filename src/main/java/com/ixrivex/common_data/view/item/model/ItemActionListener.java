/*
 * Callback that ItemModel.notifyAction invokes with the model that triggered the action.
 */
package com.ixrivex.common_data.view.item.model;

public interface ItemActionListener {
    public void onItemAction(ItemModel model);
}
