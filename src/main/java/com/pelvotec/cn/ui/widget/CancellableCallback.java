package com.pelvotec.cn.ui.widget;

/**
 * A callback whose pending work can be aborted. ChatInputHelper.cancel calls abort.
 */
public interface CancellableCallback<T> extends CallbackBase<T> {
    boolean abort();
}
