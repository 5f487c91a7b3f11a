/*
 * Saves the screenBrightness of the window that JZUtils finds for a context, and later writes that
 * saved value back, so a save must come before a restore.
 */
package com.ixrivex.common_data.utils.hook

import android.content.Context
import cn.jzvd.JZUtils

object BrightnessUtil {

    /**
     * This stays 0f until `saveSystemBrightness` has been called.
     */
    private var mSystemBrightness: Float = 0f

    // 记录当前窗口亮度
    fun saveSystemBrightness(context: Context) {
        mSystemBrightness = JZUtils.getWindow(context).attributes.screenBrightness
    }

    // 恢复记录的窗口亮度
    fun showSystemBrightness(context: Context) {
        val attributes = JZUtils.getWindow(context).attributes
        // The window attributes are reassigned only when the value differs, which avoids an update
        // when nothing changed.
        if (attributes.screenBrightness != mSystemBrightness) {
            attributes.screenBrightness = mSystemBrightness
            JZUtils.getWindow(context).attributes = attributes
        }
    }

}
