/*
 * Handles payment results for a DiamondFragment: an error dismisses its loading dialog, while a
 * success for the matching pay code passes the order to the fragment and may schedule a delayed
 * dismissal.
 */
package com.pelvotec.cn.activity.assets

import android.os.Handler
import com.pay.hmpaytypelibrary.base.OnPayResultListener
import com.pay.hmpaytypelibrary.base.OrderInfo

class HMPayResultListener(
    private val payCode: String,
    private val fragment: DiamondFragment,
) : OnPayResultListener {

    override fun onError(retMsg: String) {
        DiamondFragment.loadingDialog(fragment).dismiss()
    }

    override fun onSuccess(orderInfo: OrderInfo) {
        // Only the "01010005" pay code handles the order result here
        if ("01010005" == payCode) {
            fragment.handleOrderInfo(orderInfo)
            if (DiamondFragment.needsRefresh(fragment)) {
                // The no-argument Handler uses the current thread's looper, and the 1000 ms delay
                // dismisses the dialog one second later.
                Handler().postDelayed({
                    refreshAfterDelay(fragment)
                }, 1000)
            }
        }
    }

    companion object {
        private fun refreshAfterDelay(fragment: DiamondFragment) {
            DiamondFragment.loadingDialog(fragment).dismiss()
        }
    }
}
