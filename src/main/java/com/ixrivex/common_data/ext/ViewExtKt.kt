package com.ixrivex.common_data.ext

import android.view.View
import com.sysavia.common_lib.CommonConfig

fun View.applyGone() {
    // Hides the view only when the provider reports isLoggedIn as true.
    if (CommonConfig.getProvider().isLoggedIn) {
        gone()
    }
}
