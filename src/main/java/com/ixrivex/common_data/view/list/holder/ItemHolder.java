/*
 * Abstraction over a list item's view: look up child views by id, set text or visibility with
 * chainable calls, and get the item's root view.
 */
package com.ixrivex.common_data.view.list.holder;

import android.view.View;

import androidx.annotation.IdRes;

public interface ItemHolder {
    <T extends View> T findView(@IdRes int viewId);
    <T extends ItemHolder> T setText4(int viewId, String text);
    <T extends ItemHolder> T setVisible(@IdRes int viewId, boolean visible);
    View getItemView();
}
