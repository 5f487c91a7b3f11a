/*
 * Binds a model into a typed view at a list position.
 */
package com.ixrivex.common_data.view.list.binder;

import android.view.View;

public interface ViewBinder<V extends View, M> {
    void bind(V view, M model, int position);
}
