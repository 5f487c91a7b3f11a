/*
 * Renders each spec of a dress-up item as a checkable duration chip, reflecting the spec's isClok
 * flag as the checked state. Taps on the chip reach the host through the adapter's child-click
 * listener.
 */
package com.pelvotec.cn.activity.dress

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.view.check.CheckTextView
import com.luck.picture.lib.tools.DateUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.user.profile.DressListWallModel.DressUpItem.DressSpec as SpecListBean

class DressTimeAdapter(private val activity: Activity, data: List<SpecListBean?>) :
    BaseQuickAdapter<SpecListBean, BaseViewHolder>(R.layout.view_about_checktext, data) {
    private var isHomepage = false
    private var noLightGift = false
    override fun convert(helper: BaseViewHolder, item: SpecListBean) {
        val dayView = helper.getView<CheckTextView>(R.id.ctv_day)
        // A validity of 0 is labelled permanent; any other value is formatted by
        // DateUtils.gettimeString.
        dayView.text = if (item.validity == 0) "永久" else DateUtils.gettimeString(item.validity)
        // The checked state is re-read from the item on every bind, so the host must change isClok
        // and refresh the list for the selection to move.
        dayView.isChecked = item.isClok
        helper.addOnClickListener(R.id.ctv_day)
    }

    fun setNoLightGift(isLight: Boolean) {
        noLightGift = isLight
    }

    fun setHomePage(isHomepage: Boolean) {
        this.isHomepage = isHomepage
    }
}
