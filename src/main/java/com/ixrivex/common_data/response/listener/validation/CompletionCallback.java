/*
 * Reports a completion flag plus optional origin data, which may be null.
 */
package com.ixrivex.common_data.response.listener.validation;

import androidx.annotation.Nullable;

public interface CompletionCallback<OriginData> {
    void onComplete(boolean isComplete , @Nullable OriginData errorOriginData);
}
