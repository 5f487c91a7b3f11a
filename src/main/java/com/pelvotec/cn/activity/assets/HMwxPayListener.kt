/*
 * Response-status listener whose fail override takes no action on failures.
 */
package com.pelvotec.cn.activity.assets

import com.ixrivex.common_data.net.MTransformer.MTransformerBase

class HMwxPayListener : MTransformerBase.RespStatusListener {

    override fun fail(message: String?) {
    }

}
