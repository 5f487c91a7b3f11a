package com.ixrivex.common_data.ext

import android.view.View
import com.sysavia.common_lib.CommonConfig

fun View.applyGone() {
    // Hides the view only when the provider reports sdkMinor as true.
    if (CommonConfig.provider.sdkMinor) {
        gone()
    }
}
