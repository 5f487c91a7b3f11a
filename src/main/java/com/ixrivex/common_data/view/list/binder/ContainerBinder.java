/*
 * Callback contract that binds a view at a list position, given its non-null parent.
 */
package com.ixrivex.common_data.view.list.binder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface ContainerBinder<V extends View> {
    void bind(@NonNull ViewGroup parent, V view, int position);
}
