/*
 * Single-method callback that is handed a new value of type T.
 */
package com.pelvotec.cn.ui.callback;

public interface ValueChangeListener<T> {
    void onChange(T newValue);
}
