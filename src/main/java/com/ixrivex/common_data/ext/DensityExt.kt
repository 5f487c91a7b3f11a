package com.ixrivex.common_data.ext

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** dp to px on the application's resources. */
fun dp2px(dp: Int): Int = DensityUtils.dp2px(dp)

@JvmName("dp2pxOf")
fun Int.dp2px(): Int = DensityUtils.dp2px(this)

fun Context.dp2px(dp: Int): Int = DensityUtils.dipToPx(this, dp)

/** dp to px on this view's resources. */
fun View.dp(dp: Int): Int = DensityUtils.dipToPx(context, dp)

fun View.colorRes(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
