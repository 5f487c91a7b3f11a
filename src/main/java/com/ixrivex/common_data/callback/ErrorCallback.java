/*
 * Callback contract that receives a single non-null exception when an operation fails.
 */
package com.ixrivex.common_data.callback;

import org.jetbrains.annotations.NotNull;

public interface ErrorCallback {
    void onError(@NotNull Exception e);
}
