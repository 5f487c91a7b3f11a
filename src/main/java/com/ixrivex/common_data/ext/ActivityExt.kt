/*
 * Adds Activity helpers: one makes the window full screen with no title bar, and two read intent
 * extras, falling back to -1 or an empty string when a key is absent.
 */
package com.ixrivex.common_data.ext

import android.app.Activity
import android.view.Window
import android.view.WindowManager

/**
 * 全屏显示，隐藏标题栏
 */
fun Activity.fullScreen() {
    // Window features must be requested before the content view is set, so call this early in
    // onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}

fun Activity.intentInt(key: String): Int = intent.getIntExtra(key, -1)

fun Activity.intentString(key: String): String = intent.getStringExtra(key) ?: ""
