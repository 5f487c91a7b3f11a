/*
 * Wraps a click listener so that taps on the jzvd back and fullscreen buttons restore the saved
 * brightness before the wrapped listener, if any, runs.
 */
package com.ixrivex.common_data.utils.hook

import android.view.View

class HookedClickListenerProxy(private val listener: View.OnClickListener?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (v.id == cn.jzvd.R.id.back || v.id == cn.jzvd.R.id.fullscreen) {
            BrightnessUtil.showSystemBrightness(v.context)
        }
        listener?.onClick(v)
    }

}
