/*
 * Binds GiftWallModel rows the same way as GiftWallAdapter but inflates adapter_gift_wall_item2,
 * so only the layout differs: title into tv_name, "x"-prefixed count into tv_count and the image
 * into iv_head.
 */
package com.pelvotec.cn.activity.user.view

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixrivex.common_data.utils.CommonUtils
import com.pelvotec.cn.R
import com.pelvotec.cn.user.profile.GiftWallModel
import java.text.MessageFormat

class GiftWallAdapter2(private val activity: Activity, data: List<GiftWallModel?>) :
    BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.adapter_gift_wall_item2, data) {
    private var noLightGift: Boolean = false
    private var isHomepage: Boolean = false

    fun setNoLightGift(noLightGift: Boolean) {
        this.noLightGift = noLightGift
    }

    fun setHomePage(homepage: Boolean) {
        isHomepage = homepage
    }

    override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
        // Formatting num as a string keeps MessageFormat from grouping digits, so a count of 25000
        // reads "x25000".
        helper.setText(com.bobmiyu.kjnet.R.id.tv_name, item.title.toString())
            .setText(com.bobmiyu.kjnet.R.id.tv_count, MessageFormat.format("x{0}", item.num.toString()))
        var iv_label: ImageView = helper.getView(R.id.iv_label)
        // item.img and the iv_head view are passed to CommonUtils.loadImage.
        CommonUtils.loadImage(mContext, item.img, helper.getView(R.id.iv_head))
    }
}
