package com.pelvotec.cn.ui.widget;

/**
 * Marker type for callbacks; it declares no methods.
 */
public interface CallbackBase<T> {
}
