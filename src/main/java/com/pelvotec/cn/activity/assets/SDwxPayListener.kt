/*
 * On a failed request, shows the server-supplied message as a toast rather than fixed text.
 */
package com.pelvotec.cn.activity.assets

import com.ixrivex.common_data.base.BaseActivity
import com.ixrivex.common_data.net.MTransformer.MTransformerBase

class SDwxPayListener : MTransformerBase.RespStatusListener {
    override fun fail(message: String?) {
        BaseActivity.showToast(message)
    }
}
