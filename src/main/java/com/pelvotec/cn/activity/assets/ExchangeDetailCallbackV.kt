package com.pelvotec.cn.activity.assets

import android.widget.LinearLayout
import com.pelvotec.cn.R
import com.pelvotec.cn.model.assets.CharmExchangeDetailModel

class ExchangeDetailCallbackV(
    private val fragment: DiamondFragment,
) : (CharmExchangeDetailModel) -> Unit {

    override fun invoke(detail: CharmExchangeDetailModel) {
        onDetailLoaded(detail)
    }

    fun onDetailLoaded(detail: CharmExchangeDetailModel) {
        // Posting to pay_ll runs the bind on the UI thread. If the fragment's view no longer exists,
        // the bind is skipped.
        fragment.view?.findViewById<LinearLayout>(R.id.pay_ll)?.post {
            showExchangeDetail(fragment, detail)
        }
    }

    companion object {
        private fun showExchangeDetail(fragment: DiamondFragment, detail: CharmExchangeDetailModel) {
            DiamondFragment.bindExchangeDetail(fragment, detail)
        }
    }
}
