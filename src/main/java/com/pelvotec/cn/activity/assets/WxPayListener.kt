/*
 * Response-status listener that shows a fixed payment-error toast and ignores the failure message.
 */
package com.pelvotec.cn.activity.assets

import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.net.MTransformer.MTransformerBase

class WxPayListener : MTransformerBase.RespStatusListener {
    override fun fail(message: String?) {
        BaseActivity.showToast("支付异常，请稍后再试")
    }
}
