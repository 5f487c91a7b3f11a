/*
 * After an exchange succeeds, shows a success toast, requests the charm exchange detail from the
 * API, and binds that detail into the DiamondFragment.
 */
package com.pelvotec.cn.activity.assets

import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.ext.subscribeWithCallback
import com.pelvotec.cn.R
import com.pelvotec.cn.api.request
import com.pelvotec.cn.model.assets.CharmExchangeDetailModel

class ExchangeSuccessHandler(
    private val fragment: DiamondFragment,
) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        onExchangeSuccess(json)
    }

    fun onExchangeSuccess(json: JSONObject) {
        BaseActivity.showToast("兑换成功")
        subscribeWithCallback(request().charmExchangeDetail()) { detail: CharmExchangeDetailModel ->
            fragment.view?.findViewById<LinearLayout>(R.id.pay_ll)?.post {
                // View.post defers the bind to the UI thread, and a missing fragment view or
                // pay_ll skips the bind entirely.
                DiamondFragment.bindExchangeDetail(fragment, detail)
            }
        }
    }
}
