/*
 * Confirm-dialog listener: after the base onConfirm runs, it routes from the fragment's context to
 * the "我的账户" destination with code 4114.
 */
package com.pelvotec.cn.activity.assets

import com.ixrivex.common_data.dialog.ConfirmDialogFragment
import com.pelvotec.cn.common.RouterManager

class BindDetailConfirmListener(
    private val fragment: DiamondFragment,
) : ConfirmDialogFragment.ConfirmListenerAdapter() {

    override fun onConfirm(dialog: ConfirmDialogFragment) {
        super.onConfirm(dialog)
        RouterManager.navigateTo(fragment.context, "我的账户", 4114)
    }

}
